/*
 * Builds a documentation URL for a page, choosing the space from an explicit value or else the
 * host platform, and a Japanese-language host for Japanese locales.
 */
package com.atlassian.lighthouse.rest.i18n

import com.atlassian.sal.api.ApplicationProperties
import java.util.Locale

data class CacDocumentationLink(
    val page: String,
    val space: String? = null,
) : DocumentationLink {
    override fun toUrl(applicationProperties: ApplicationProperties, locale: Locale): String {
        val cacSpace = this.space ?: when (applicationProperties.platformId) {
            "jira" -> "ADMINJIRASERVER"
            "bitbucket" -> "BitbucketServer"
            else -> "DOC"
        }
        // Spaces become plus signs after trimming, e.g. " Audit log " becomes Audit+log.
        val cacPage = this.page.trim().replace(" ", "+")
        return if (locale.language == Locale.JAPANESE.language) {
            "https://ja.confluence.atlassian.com/display/$cacSpace/$cacPage"
        } else {
            "https://confluence.atlassian.com/display/$cacSpace/$cacPage"
        }
    }
}
