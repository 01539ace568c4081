/*
 * Renders the e-mail body for one alert by handing a template's module key, template name and a
 * parameter map to the injected Soy renderer. The parameter map combines three things: values read
 * from the MailTemplate, the i18n key for its alert type, and image URLs from the resource
 * provider.
 */
package com.atlassian.lighthouse.notification.template

import com.atlassian.lighthouse.i18n.EmailAlertTypeI18nMapper
import com.atlassian.lighthouse.resource.EmailResourceProvider
import com.atlassian.soy.renderer.SoyTemplateRenderer

class MailTemplateRenderer(
    private val alertTypeI18nMapper: EmailAlertTypeI18nMapper,
    private val soyTemplateRenderer: SoyTemplateRenderer,
    private val emailResourceProvider: EmailResourceProvider
) {

    /**
     * The returned string is whatever the Soy renderer produces. Parameters are rebuilt from the
     * template on each call, so nothing is cached between renders.
     */
    fun render(mailTemplate: MailTemplate): String = soyTemplateRenderer.render(
        mailTemplate.soyTemplateModuleKey,
        mailTemplate.soyTemplateName,
        getRenderingParams(mailTemplate)
    )

    /**
     * The keys are the ids of CommonTemplateParameter entries, which the template must look up by
     * the same names. The alert type is sent as an i18n key rather than as the enum value, and
     * both nested label maps have their keys converted to strings.
     */
    private fun getRenderingParams(mailTemplate: MailTemplate): Map<String, Any?> = mapOf(
        CommonTemplateParameter.ALERT_TYPE.id to alertTypeI18nMapper.getI18nKey(mailTemplate.alertType),
        CommonTemplateParameter.ALERT_ID.id to mailTemplate.alertId,
        CommonTemplateParameter.ALERT_UUID.id to mailTemplate.alertUUID,
        CommonTemplateParameter.ALERT_SPECIFIC_LABEL_TO_VALUE_MAP.id to mapKeysToString(mailTemplate.alertSpecificRenderingParameters),
        CommonTemplateParameter.COMMON_LABEL_TO_VALUE_MAP.id to mapKeysToString(mailTemplate.commonRenderingParameters),
        CommonTemplateParameter.LOGO_URL.id to emailResourceProvider.logoUrl,
        CommonTemplateParameter.RIGHT_ARROW_ICON_URL.id to emailResourceProvider.arrowRightIconUrl
    )

    /**
     * Each key is replaced by its id. If two keys share an id, toMap keeps the value of the later
     * pair, so one entry is silently dropped.
     */
    private fun <T : TemplateParameter> mapKeysToString(mapWithKeysToConvert: Map<T, *>): Map<String, Any?> =
        mapWithKeysToConvert.map { (key, value) -> key.id to value }.toMap()
}
