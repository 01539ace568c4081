/*
 * Reads only admin.username into ADMIN_USERNAME as a one-item list. An event without that
 * attribute contributes an empty map.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AdminUserTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.ADMIN_USERNAME to "admin.username",
    )
}
