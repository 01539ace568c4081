/*
 * Covers every ChangedValueSettings entry: each setting whose from and to attributes are both
 * present becomes an old-then-new pair, and a setting with either side missing is left out.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object ChangedValueTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> =
        changedValues(ChangedValueSettings.entries) { extraAttributes.oldAndNewValues(it) }
}
