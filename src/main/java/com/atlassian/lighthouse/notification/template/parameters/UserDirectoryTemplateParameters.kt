/*
 * Reads user.directory.name into USER_DIRECTORY_NAME and user.directory.type into
 * USER_DIRECTORY_TYPE, each as a one-item list. Each is left out on its own when absent.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object UserDirectoryTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.USER_DIRECTORY_NAME to "user.directory.name",
        AlertSpecificTemplateParameter.USER_DIRECTORY_TYPE to "user.directory.type",
    )
}
