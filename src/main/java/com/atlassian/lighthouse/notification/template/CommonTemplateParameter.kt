/*
 * Names the values that every alert e-mail shares. Of these, MailTemplateFactory puts only
 * INSTANCE_URL into a template's common rendering parameters.
 */
package com.atlassian.lighthouse.notification.template

enum class CommonTemplateParameter(override val id: String) : TemplateParameter {
    ALERT_TYPE("alertType"),
    ALERT_ID("alertId"),
    ALERT_UUID("alertUUID"),
    ALERT_SPECIFIC_LABEL_TO_VALUE_MAP("alertSpecificLabelToValueMap"),
    COMMON_LABEL_TO_VALUE_MAP("commonLabelToValueMap"),
    LOGO_URL("logoUrl"),
    RIGHT_ARROW_ICON_URL("rightArrowIconUrl"),
    INSTANCE_URL("instanceUrl"),
}
