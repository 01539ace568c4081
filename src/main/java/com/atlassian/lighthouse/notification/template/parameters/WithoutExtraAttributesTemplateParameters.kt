/*
 * Ignores the extra attributes and always returns an empty map, so an alert handled by it gets no
 * alert-specific parameters from any event.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object WithoutExtraAttributesTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = emptyMap()
}
