/*
 * Shows the admin group an alert concerns. The admin.group.name attribute becomes ADMIN_GROUP_NAME
 * as a one-item list, and the parameter is left out when the attribute is absent.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AdminGroupPermissionModifiedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.ADMIN_GROUP_NAME to "admin.group.name",
    )
}
