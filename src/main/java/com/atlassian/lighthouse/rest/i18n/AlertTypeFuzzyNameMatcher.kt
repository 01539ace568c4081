package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.i18n.AlertTypeI18nMapper
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.sal.api.message.LocaleResolver

/**
 * Fuzzy match raw text (names et al.) against alert types, given an [AlertTypeI18nMapper]
 * and the current user's [LocaleResolver].
 */
class AlertTypeFuzzyNameMatcher(
    private val i18nMapper: AlertTypeI18nMapper<String>,
    private val localeResolver: LocaleResolver,
) {
    /**
     * Keyed by language tag so each locale's translations are built once, on first search in that
     * locale, and kept for this matcher's lifetime.
     */
    private val userLocaleToTranslatedAlertNamesCache = mutableMapOf<String, Set<Pair<String, AlertType>>>()

    fun findAlertsContaining(searchString: String?): Set<AlertType> {
        // Bail early for null entries
        if (searchString == null) return emptySet()

        // Fetch the user's locale
        val userLocale = localeResolver.locale
        val languageTag = userLocale.toLanguageTag()

        // Find the cached set for this locale (or build if not cached)
        // of (translated name, normalised to lowercase) --> AlertType pairs
        val translatedAlertNames = userLocaleToTranslatedAlertNamesCache.getOrPut(languageTag) {
            // Pairs keep every alert type even when two share the same translated name.
            AlertType.entries
                .map {
                    // Lowercases with the user's locale, matching how the search string is
                    // normalised below.
                    val translatedName = i18nMapper.getTranslation(it).trim().lowercase(userLocale)
                    translatedName to it
                }
                .toSet()
        }

        // Normalise the search string
        val normalizedSearch = searchString.trim().lowercase(userLocale)

        // Return the alert types whose translated name contains the search string
        return translatedAlertNames
            .filter { it.first.contains(normalizedSearch) }
            .map { it.second }
            .toSet()
    }
}
