/*
 * Reads admin.username into ADMIN_USERNAME and admin.group.name into ADMIN_GROUP_NAME, each as a
 * one-item list. Either one is left out on its own when its attribute is missing.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AdminUserGroupPermissionModifiedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.ADMIN_USERNAME to "admin.username",
        AlertSpecificTemplateParameter.ADMIN_GROUP_NAME to "admin.group.name",
    )
}
