/*
 * Shows changes to an admin user's username, full name and e-mail. Each setting appears as an
 * old-then-new pair only when both its from and to attributes exist, so a setting with one side
 * missing is dropped.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AdminUserChangedValueTemplateParameters : AlertSpecificTemplateParametersProviderInterface {
    /**
     * Other settings, such as CONFIGURATION_VALUE, are ignored even when their attributes are
     * present.
     */
    private val ADMIN_USER_SETTINGS = listOf(
        ChangedValueSettings.ADMIN_USERNAME,
        ChangedValueSettings.ADMIN_FULL_NAME,
        ChangedValueSettings.ADMIN_EMAIL,
    )

    // only old and new value pairs
    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> =
        changedValues(ADMIN_USER_SETTINGS) { extraAttributes.oldAndNewValues(it) }
}
