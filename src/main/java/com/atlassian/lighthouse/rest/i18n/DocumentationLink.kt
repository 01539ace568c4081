package com.atlassian.lighthouse.rest.i18n

import com.atlassian.sal.api.ApplicationProperties
import java.util.Locale

/**
 * A documentation page, linked in the user's language where the documentation has it.
 */
interface DocumentationLink {
    fun toUrl(applicationProperties: ApplicationProperties, locale: Locale): String
}
