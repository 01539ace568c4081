package com.atlassian.lighthouse.i18n

import com.atlassian.lighthouse.security.detector.AlertType

/**
 * Translates an alert type's name.
 */
interface AlertTypeI18nMapper<T> {
    fun getTranslation(alertType: AlertType): T
}
