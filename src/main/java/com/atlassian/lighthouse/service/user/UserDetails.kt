package com.atlassian.lighthouse.service.user

/**
 * A user as the REST layer shows it.
 */
data class UserDetails(
    val userKey: String,
    val username: String,
    val fullName: String?,
    val isAdmin: Boolean,
    val isSystemAdmin: Boolean,
)
