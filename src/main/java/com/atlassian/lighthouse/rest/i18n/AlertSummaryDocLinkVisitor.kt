package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.database.entities.AlertEntity

/**
 * Builder visitor of a summary whose only link is its documentation page.
 */
class AlertSummaryDocLinkVisitor(
    private val docLink: DocumentationLink,
) : (AlertSummaryBuilder, AlertEntity) -> AlertSummaryBuilder {
    /**
     * The alert is ignored, so every summary built here gets the same page under the key
     * "doc-link".
     */
    override fun invoke(builder: AlertSummaryBuilder, alert: AlertEntity): AlertSummaryBuilder =
        builder.docLink("doc-link", docLink)
}
