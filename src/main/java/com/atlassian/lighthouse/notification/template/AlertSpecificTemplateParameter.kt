/*
 * Names each alert-specific value an alert e-mail can show, with id as the key it reaches the
 * template under. The entries from ADMIN_USERNAME to CUSTOM_HTML_BEFORE_BODY_END must keep the
 * same names as the ChangedValueSettings entries, because ChangedValueSettings.parameter looks
 * them up with valueOf(name); renaming either side throws IllegalArgumentException.
 */
package com.atlassian.lighthouse.notification.template

enum class AlertSpecificTemplateParameter(override val id: String) : TemplateParameter {
    AUTHENTICATION_METHOD_NAME("authenticationMethodName"),
    AUTHENTICATION_METHOD_SAML_TYPE("authenticationMethodSamlType"),
    AUTHENTICATION_METHOD_SAML_URL("authenticationMethodSamlUrl"),
    ADMIN_GROUP_NAME("adminGroupName"),
    ADMIN_USERNAME("adminUsername"),
    ADMIN_FULL_NAME("adminFullName"),
    ADMIN_EMAIL("adminEmail"),
    CONFIGURATION_VALUE("configurationValue"),
    ANNOUNCEMENT_BANNER("announcementBanner"),
    CUSTOM_HTML_BEFORE_HEAD_END("customHtmlBeforeHeadEnd"),
    CUSTOM_HTML_AFTER_BODY_START("customHtmlAfterBodyStart"),
    CUSTOM_HTML_BEFORE_BODY_END("customHtmlBeforeBodyEnd"),
    ALLOWLIST_ENTRY("allowlistEntry"),
    APP_NAME("appName"),
    EXPORT_TYPE("exportType"),
    IMPORT_FILE_NAME("importFileName"),
    SECURITY_GROUP_NAME("securityGroupName"),
    SECURITY_GROUP_USER_NAME("securityGroupUserName"),
    USER_DIRECTORY_NAME("userDirectoryName"),
    USER_DIRECTORY_TYPE("userDirectoryType"),
}
