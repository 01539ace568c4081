/*
 * Builds each image URL from the canonical base URL, the plugin's download resource path and the
 * file name. The getters recompute the URL on every read, so a changed base URL shows up in the
 * next e-mail.
 */
package com.atlassian.lighthouse.resource

import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.UrlMode

/**
 * Absolute URLs of the plugin's images that the alert e-mail shows.
 */
class EmailResourceProvider(
    private val applicationProperties: ApplicationProperties
) {
    val logoUrl: String
        get() = resourceUrl("lighthouse-logo.png")

    val arrowRightIconUrl: String
        get() = resourceUrl("arrow-right.png")

    /**
     * RESOURCE_PATH supplies the slash after the base URL, and one more slash separates the image
     * name.
     */
    private fun resourceUrl(image: String) =
        "${applicationProperties.getBaseUrl(UrlMode.CANONICAL)}$RESOURCE_PATH/$image"

    companion object {
        private const val RESOURCE_PATH = "/download/resources/com.atlassian.lighthouse:lighthouse-email-resources"
    }
}
