package com.atlassian.lighthouse.rest.i18n

/**
 * An alert's localized summary: the raw i18n [text] with its [links] and [args], and the alert's detail [values].
 */
data class AlertSummary(
    val text: String,
    val links: Map<String, String?>,
    val args: List<String?>,
    val values: List<AlertDetailValue>,
)
