package com.atlassian.lighthouse.rest.i18n

/**
 * A labelled value shown with an alert's summary.
 */
sealed interface AlertDetailValue {
    val label: String
}

data class AlertDetailSingleValue(override val label: String, val value: String) : AlertDetailValue

data class AlertDetailChangedValue(override val label: String, val from: String, val to: String) : AlertDetailValue
