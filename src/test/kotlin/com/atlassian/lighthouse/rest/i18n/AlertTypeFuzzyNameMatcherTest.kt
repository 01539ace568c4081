/*
 * Tests that the matcher finds alert types by their English display names, which come from
 * lighthouse-i18n.properties through the email alert-type mapper.
 */
package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.i18n.EmailAlertTypeI18nMapper
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.sal.api.message.LocaleResolver
import host.PropertiesI18nResolver
import java.util.Locale
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AlertTypeFuzzyNameMatcherTest {
    private val matcher = AlertTypeFuzzyNameMatcher(
        EmailAlertTypeI18nMapper(PropertiesI18nResolver("lighthouse-i18n.properties")),
        LocaleResolver { Locale.ENGLISH }
    )

    @Test
    fun `part of a translated name in any case and padded finds the types whose names contain it`() {
        // The search text is padded and in mixed case, yet it matches all six types whose names
        // contain "banner", so the matcher trims the search and ignores case.
        assertEquals(
            setOf(
                AlertType.ANNOUNCEMENT_BANNER_ADDED,
                AlertType.ANNOUNCEMENT_BANNER_DELETED,
                AlertType.ANNOUNCEMENT_BANNER_UPDATED,
                AlertType.SITE_WIDE_BANNER_ADDED,
                AlertType.SITE_WIDE_BANNER_UPDATED,
                AlertType.SITE_WIDE_BANNER_UPDATED_OR_DELETED,
            ),
            matcher.findAlertsContaining("  bAnNeR ")
        )
    }

    @Test
    fun `null search finds nothing`() {
        // A null search gives an empty set, not an error.
        assertEquals(emptySet<AlertType>(), matcher.findAlertsContaining(null))
    }
}
