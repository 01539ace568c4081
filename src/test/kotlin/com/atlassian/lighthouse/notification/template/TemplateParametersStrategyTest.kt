/*
 * Checks, per alert type, which template parameters the provider chosen by
 * TemplateParametersStrategy extracts from a threat event's extra attributes. Each check runs one
 * attribute map through every listed type's provider and compares the whole resulting map, so an
 * unexpected extra parameter fails as surely as a missing one.
 */
package com.atlassian.lighthouse.notification.template

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings.*
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter as P
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.lighthouse.security.detector.AlertType.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TemplateParametersStrategyTest {
    /**
     * Looks up the provider for the type and applies it to the attributes.
     */
    private fun params(type: AlertType, attributes: Map<String, String>) =
        TemplateParametersStrategy.getTemplateParametersProvider(type).getTemplateParameters(attributes)

    /**
     * The alert type's name is the assertion message, so a failure shows which provider differed.
     */
    private fun assertParams(attributes: Map<String, String>, expected: Map<AlertType, Map<P, List<String>>>) =
        expected.forEach { (type, parameters) -> assertEquals(parameters, params(type, attributes), type.name) }

    @Test
    fun `single values are labelled and missing ones left out`() {
        val names = listOf(
            "admin.group.name", "admin.username", "allowlist.entry", "plugin.name", "export.type", "import.file.name",
            "authentication.method.name", "authentication.method.saml.type", "authentication.method.saml.url",
            "security.group.name", "security.group.user.name", "user.directory.name", "user.directory.type",
        )
        // Each value is its attribute name plus an exclamation mark, so every expected value shows
        // which attribute it was read from.
        val all = names.associateWith { "$it!" }
        assertParams(all, mapOf(
            ADMIN_GROUP_DELETED to mapOf(P.ADMIN_GROUP_NAME to listOf("admin.group.name!")),
            ADMIN_USER_PERMISSION_MODIFIED to mapOf(P.ADMIN_USERNAME to listOf("admin.username!")),
            ADMIN_USER_PASSWORD_CHANGED to mapOf(P.ADMIN_USERNAME to listOf("admin.username!")),
            ADMIN_USER_ADDED_TO_GROUP to mapOf(
                P.ADMIN_USERNAME to listOf("admin.username!"), P.ADMIN_GROUP_NAME to listOf("admin.group.name!")),
            ALLOWLIST_ENTRY_ADDED to mapOf(P.ALLOWLIST_ENTRY to listOf("allowlist.entry!")),
            APP_INSTALLED to mapOf(P.APP_NAME to listOf("plugin.name!")),
            EXPORT_STARTED to mapOf(P.EXPORT_TYPE to listOf("export.type!")),
            IMPORT_COMPLETED to mapOf(P.IMPORT_FILE_NAME to listOf("import.file.name!")),
            AUTHENTICATION_METHOD_ADDED to mapOf(
                P.AUTHENTICATION_METHOD_NAME to listOf("authentication.method.name!"),
                P.AUTHENTICATION_METHOD_SAML_TYPE to listOf("authentication.method.saml.type!"),
                P.AUTHENTICATION_METHOD_SAML_URL to listOf("authentication.method.saml.url!")),
            USER_ADDED_TO_SECURITY_GROUP to mapOf(
                P.SECURITY_GROUP_NAME to listOf("security.group.name!"),
                P.SECURITY_GROUP_USER_NAME to listOf("security.group.user.name!")),
            USER_DIRECTORY_ADDED to mapOf(
                P.USER_DIRECTORY_NAME to listOf("user.directory.name!"), P.USER_DIRECTORY_TYPE to listOf("user.directory.type!")),
            ALLOWLIST_ENABLED to emptyMap(),
        ))
        // Only two attributes are present, and types that need others must drop them rather than
        // return empty lists.
        val some = mapOf("authentication.method.saml.url" to "url", "user.directory.type" to "ldap")
        assertParams(some, mapOf(
            AUTHENTICATION_METHOD_MODIFIED to mapOf(P.AUTHENTICATION_METHOD_SAML_URL to listOf("url")),
            USER_DIRECTORY_UPDATED to mapOf(P.USER_DIRECTORY_TYPE to listOf("ldap")),
            ADMIN_USER_ADDED_TO_GROUP to emptyMap(),
        ))
    }

    @Test
    fun `changed values give old and new pairs, added ones the new value where allowed`() {
        // The admin e-mail and banner settings have only a new value, and the before-body-end HTML
        // has only an old one.
        val attributes = mapOf(
            CONFIGURATION_VALUE.from to "cfg-old", CONFIGURATION_VALUE.to to "cfg-new",
            ADMIN_USERNAME.from to "bob", ADMIN_USERNAME.to to "alice",
            ADMIN_EMAIL.to to "a@x",
            CUSTOM_HTML_BEFORE_HEAD_END.from to "h-old", CUSTOM_HTML_BEFORE_HEAD_END.to to "h-new",
            ANNOUNCEMENT_BANNER.to to "banner",
            CUSTOM_HTML_BEFORE_BODY_END.from to "gone",
        )
        // Pairs list the old value first, then the new one.
        val configuration = P.CONFIGURATION_VALUE to listOf("cfg-old", "cfg-new")
        val username = P.ADMIN_USERNAME to listOf("bob", "alice")
        val head = P.CUSTOM_HTML_BEFORE_HEAD_END to listOf("h-old", "h-new")
        // Changed-only types keep just their own settings that have both values. The banner update
        // also keeps new-only values as one-item lists. The banner addition gives only the new
        // value of its settings, even where an old one exists. No type keeps the old-only setting.
        assertParams(attributes, mapOf(
            CONFIGURATION_CHANGED to mapOf(configuration, username, head),
            ADMIN_USER_DETAILS_CHANGED to mapOf(username),
            SITE_WIDE_BANNER_UPDATED to mapOf(
                configuration, username, head, P.ADMIN_EMAIL to listOf("a@x"), P.ANNOUNCEMENT_BANNER to listOf("banner")),
            SITE_WIDE_BANNER_ADDED to mapOf(
                P.CUSTOM_HTML_BEFORE_HEAD_END to listOf("h-new"), P.ANNOUNCEMENT_BANNER to listOf("banner")),
        ))
    }
}
