package com.atlassian.lighthouse.notification.template

/**
 * A value shown in an alert e-mail; [id] names it in the rendered template and in its label's i18n key.
 */
interface TemplateParameter {
    val id: String
}
