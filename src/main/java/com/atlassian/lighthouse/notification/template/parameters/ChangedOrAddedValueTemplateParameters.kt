package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object ChangedOrAddedValueTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    // the old and new value of a changed setting, or only the new value of an added one
    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> =
        changedValues(ChangedValueSettings.entries) { setting ->
            extraAttributes[setting.to]?.let { listOfNotNull(extraAttributes[setting.from], it) }.orEmpty()
        }
}
