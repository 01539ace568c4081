/*
 * Reads security.group.name into SECURITY_GROUP_NAME and security.group.user.name into
 * SECURITY_GROUP_USER_NAME, each as a one-item list. Either one is dropped on its own when its
 * attribute is missing.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object SecurityUserGroupMembershipModifiedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.SECURITY_GROUP_NAME to "security.group.name",
        AlertSpecificTemplateParameter.SECURITY_GROUP_USER_NAME to "security.group.user.name",
    )
}
