package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.database.entities.AlertEntity

/**
 * How an alert type's summary is built: its i18n text, how many arguments and which links the text takes,
 * and the visitor that gives them from an alert.
 */
class AlertSummaryDefinition(
    summaryI18n: String,
    args: Int,
    links: Set<String>,
    val builderVisitor: (AlertSummaryBuilder, AlertEntity) -> AlertSummaryBuilder,
) {
    val i18nKey: String = summaryI18n
    val argCount: Int = args
    val requiredLinks: Set<String> = links
}
