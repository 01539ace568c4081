package com.atlassian.lighthouse.config.alerts

/**
 * The settings whose changes the detectors follow. A changed value is kept in a threat event's extra attributes
 * under [from] (the old value) and [to] (the new value).
 */
enum class ChangedValueSettings(val key: String, val from: String, val to: String) {
    ADMIN_USERNAME("admin-username", "admin.username.from", "admin.username.to"),
    ADMIN_FULL_NAME("admin-full-name", "admin.full.name.from", "admin.full.name.to"),
    ADMIN_EMAIL("admin-email", "admin.email.from", "admin.email.to"),
    CONFIGURATION_VALUE("configuration-value", "configuration.value.from", "configuration.value.to"),
    ANNOUNCEMENT_BANNER("announcement-banner", "announcement.banner.from", "announcement.banner.to"),
    CUSTOM_HTML_BEFORE_HEAD_END("custom-html-before-head-end", "custom.html.before.head.end.from", "custom.html.before.head.end.to"),
    CUSTOM_HTML_AFTER_BODY_START("custom-html-after-body-start", "custom.html.after.body.start.from", "custom.html.after.body.start.to"),
    CUSTOM_HTML_BEFORE_BODY_END("custom-html-before-body-end", "custom.html.before.body.end.from", "custom.html.before.body.end.to");

    companion object {
        fun from(key: String): ChangedValueSettings? = entries.find { it.key == key }
    }
}
