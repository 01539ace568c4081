/*
 * Reads import.file.name into IMPORT_FILE_NAME as a one-item list. An event without that attribute
 * adds no parameters.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object ImportCompletedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.IMPORT_FILE_NAME to "import.file.name",
    )
}
