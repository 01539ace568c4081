package com.atlassian.lighthouse.notification.template

import com.atlassian.lighthouse.security.detector.AlertType

/**
 * An alert e-mail ready to be rendered: its Soy template, subject and the values it shows.
 */
data class MailTemplate(
    val soyTemplateModuleKey: String,
    val soyTemplateName: String,
    val alertType: AlertType,
    val alertId: String,
    val alertUUID: String,
    val subject: String,
    val commonRenderingParameters: Map<CommonTemplateParameter, String>,
    val alertSpecificRenderingParameters: Map<AlertSpecificTemplateParameter, List<String>>,
)
