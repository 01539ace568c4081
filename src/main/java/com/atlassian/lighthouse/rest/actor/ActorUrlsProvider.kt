/*
 * Builds user links for the REST layer: an avatar URL from the product's user profile and, for the
 * products it recognises by platform id, the user's admin page. Both prefix the product's relative
 * canonical base URL, which is read again on each call. A user without a profile gets no avatar.
 */
package com.atlassian.lighthouse.rest.actor

import com.atlassian.lighthouse.service.user.UserDetails
import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.UrlMode
import com.atlassian.sal.api.user.UserManager
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ActorUrlsProvider(
    private val applicationProperties: ApplicationProperties,
    private val userManager: UserManager
) {

    /**
     * The user's profile picture of the given size, or null for a user that the product doesn't know.
     */
    fun getAvatarUrl(user: UserDetails, size: Int): String? =
        userManager.getUserProfile(user.username)?.getProfilePictureUri(size, size)?.let { baseUrl + it }

    /**
     * The product's admin page of the user.
     */
    fun getManageActorUrl(user: UserDetails): String? {
        // Form encoding keeps unusual names intact in the query; for example, "a b" becomes a+b.
        val encodedUsername = URLEncoder.encode(user.username, StandardCharsets.UTF_8)
        // Any other platform gives null, so callers must cope with having no admin link.
        return when (applicationProperties.platformId) {
            "jira" -> "$baseUrl/secure/admin/user/ViewUser.jspa?name=$encodedUsername"
            "conf" -> "$baseUrl/admin/users/viewuser.action?username=$encodedUsername"
            "bitbucket" -> "$baseUrl/admin/users/view?name=$encodedUsername"
            else -> null
        }
    }

    private val baseUrl: String
        get() = applicationProperties.getBaseUrl(UrlMode.RELATIVE_CANONICAL)
}
