/*
 * Builds the MailTemplate for one alert from the alert entity, the i18n resolver and the canonical
 * base URL. The alert type chooses a parameters provider through TemplateParametersStrategy, and
 * each threat event's extra attributes pass through that provider.
 */
package com.atlassian.lighthouse.notification.template

import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.i18n.EmailAlertTypeI18nMapper
import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.UrlMode
import com.atlassian.sal.api.message.I18nResolver

class MailTemplateFactory(
    private val alertTypeI18nMapper: EmailAlertTypeI18nMapper,
    private val i18nResolver: I18nResolver,
    private val applicationProperties: ApplicationProperties
) {

    /**
     * Creates the e-mail about an alert: the subject names the alert type, the alert-specific values come from
     * the alert's threat events, and the common values tell which instance raised it.
     */
    fun createTemplate(alertEntity: AlertEntity): MailTemplate {
        // The provider is chosen once per alert and applied to every threat event.
        val parametersProvider = TemplateParametersStrategy.getTemplateParametersProvider(alertEntity.alertType)
        // The subject is the subject key's text with the translated alert type name as its
        // argument. Event parameters are merged with map plus, so a later event replaces an
        // earlier one's value for the same parameter: admin.username bob and then carol yield
        // ADMIN_USERNAME [carol]. An alert without threat events gets an empty map.
        return MailTemplate(
            soyTemplateModuleKey = SOY_TEMPLATE_MODULE_KEY,
            soyTemplateName = SOY_TEMPLATE_NAME,
            alertType = alertEntity.alertType,
            alertId = alertEntity.id.toString(),
            alertUUID = alertEntity.uuid,
            subject = i18nResolver.getText(SUBJECT_I18N_KEY, alertTypeI18nMapper.getTranslation(alertEntity.alertType)),
            commonRenderingParameters = mapOf(
                CommonTemplateParameter.INSTANCE_URL to applicationProperties.getBaseUrl(UrlMode.CANONICAL)
            ),
            alertSpecificRenderingParameters = alertEntity.threatEvents
                .map { parametersProvider.getTemplateParameters(it.extraAttributes) }
                .fold(emptyMap()) { parameters, eventParameters -> parameters + eventParameters }
        )
    }

    companion object {
        /**
         * Every alert e-mail uses this one Soy module and template whatever its type; the type
         * only changes the parameters.
         */
        const val SOY_TEMPLATE_MODULE_KEY = "com.atlassian.lighthouse:lighthouse-email-templates"
        const val SOY_TEMPLATE_NAME = "lighthouse.email.alert"
        private const val SUBJECT_I18N_KEY = "lighthouse.email.subject"
    }
}
