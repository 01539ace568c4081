/*
 * Reads allowlist.entry into ALLOWLIST_ENTRY as a one-item list, and leaves the parameter out when
 * the event has no such attribute.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AllowListTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> = singleValues(
        extraAttributes,
        AlertSpecificTemplateParameter.ALLOWLIST_ENTRY to "allowlist.entry",
    )
}
