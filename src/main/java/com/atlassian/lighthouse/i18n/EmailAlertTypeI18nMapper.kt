/*
 * Translates alert type names for e-mails by appending a dot and the type's id to
 * lighthouse.alert.type and resolving that key; getI18nKey exposes the key itself.
 */
package com.atlassian.lighthouse.i18n

import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.sal.api.message.I18nResolver

class EmailAlertTypeI18nMapper(
    private val i18nResolver: I18nResolver
) : AlertTypeI18nMapper<String> {

    fun getI18nKey(alertType: AlertType): String = "$ALERT_TYPE_I18N_PREFIX.${alertType.id}"

    override fun getTranslation(alertType: AlertType): String = i18nResolver.getText(getI18nKey(alertType))

    companion object {
        private const val ALERT_TYPE_I18N_PREFIX = "lighthouse.alert.type"
    }
}
