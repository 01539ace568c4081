package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

/**
 * Gives the alert-specific values of an alert type, read from a threat event's extra attributes.
 * A single value is a one-item list; an old and new value is a two-item list.
 */
interface AlertSpecificTemplateParametersProviderInterface {
    fun getTemplateParameters(extraAttributes: Map<String, String>): Map<AlertSpecificTemplateParameter, List<String>>
}

/**
 * The values found under the given attribute names; absent ones are left out.
 */
internal fun singleValues(
    extraAttributes: Map<String, String>,
    vararg attributeNames: Pair<AlertSpecificTemplateParameter, String>
): Map<AlertSpecificTemplateParameter, List<String>> =
    attributeNames.associate { (parameter, name) -> parameter to listOfNotNull(extraAttributes[name]) }
        .filterValues { it.isNotEmpty() }

/**
 * The old and new values of the given settings, for those whose values [valuesOf] finds.
 */
internal fun changedValues(
    settings: List<ChangedValueSettings>,
    valuesOf: (ChangedValueSettings) -> List<String>
): Map<AlertSpecificTemplateParameter, List<String>> =
    settings.associate { it.parameter to valuesOf(it) }.filterValues { it.isNotEmpty() }

/**
 * Both the old and the new value of a setting, or nothing when either is absent.
 */
internal fun Map<String, String>.oldAndNewValues(setting: ChangedValueSettings): List<String> =
    listOfNotNull(this[setting.from], this[setting.to]).takeIf { it.size == 2 }.orEmpty()

// Each changed setting is shown under the parameter of the same name.
internal val ChangedValueSettings.parameter: AlertSpecificTemplateParameter
    get() = AlertSpecificTemplateParameter.valueOf(name)
