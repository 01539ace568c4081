package com.atlassian.lighthouse.util.matchers.announcement.banner

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings

object ConfluenceAnnouncementBannerAttributes {
    private const val CUSTOM_HTML_SETTINGS_I18N_PREFIX = "audit.logging.com.atlassian.confluence.setup.settings.CustomHtmlSettings"

    /**
     * [ChangedValueSettings] key to the i18n key of the Confluence custom HTML value that holds the banner.
     */
    val ANNOUNCEMENT_BANNER_ATTRIBUTES: Map<String, String> = mapOf(
        ChangedValueSettings.CUSTOM_HTML_BEFORE_HEAD_END.key to "$CUSTOM_HTML_SETTINGS_I18N_PREFIX.getBeforeHeadEnd",
        ChangedValueSettings.CUSTOM_HTML_AFTER_BODY_START.key to "$CUSTOM_HTML_SETTINGS_I18N_PREFIX.getAfterBodyStart",
        ChangedValueSettings.CUSTOM_HTML_BEFORE_BODY_END.key to "$CUSTOM_HTML_SETTINGS_I18N_PREFIX.getBeforeBodyEnd",
    )
}
