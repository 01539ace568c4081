package com.atlassian.lighthouse.database.query

/**
 * Position of a page: the id of the row that it follows or precedes.
 */
data class Cursor(val id: Long)
