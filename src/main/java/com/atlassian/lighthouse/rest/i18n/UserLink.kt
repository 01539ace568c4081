/*
 * A user's name to show, with a profile link that may be absent.
 */
package com.atlassian.lighthouse.rest.i18n

data class UserLink(
    val displayName: String,
    val profileUrl: String?,
)
