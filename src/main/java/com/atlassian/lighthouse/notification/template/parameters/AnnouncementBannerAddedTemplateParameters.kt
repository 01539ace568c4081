/*
 * Shows banner and custom HTML content that was set. For the announcement banner and the three
 * custom HTML settings, only the to attribute is read, giving a one-item list.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AnnouncementBannerAddedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {
    /**
     * Settings outside this list, such as the admin ones, never appear in this alert's parameters,
     * and a from value present alongside is ignored.
     */
    private val BANNER_SETTINGS = listOf(
        ChangedValueSettings.ANNOUNCEMENT_BANNER,
        ChangedValueSettings.CUSTOM_HTML_BEFORE_HEAD_END,
        ChangedValueSettings.CUSTOM_HTML_AFTER_BODY_START,
        ChangedValueSettings.CUSTOM_HTML_BEFORE_BODY_END,
    )

    // the new banner only
    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> =
        changedValues(BANNER_SETTINGS) { listOfNotNull(extraAttributes[it.to]) }
}
