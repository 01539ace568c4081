/*
 * Reads plugin.name into APP_NAME as a one-item list. The attribute key differs from the parameter
 * name, so renaming the key on either side drops the app name.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AppInstalledTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.APP_NAME to "plugin.name",
    )
}
