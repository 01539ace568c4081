/*
 * Turns a stored security alert into a localized summary for the host product: a message key,
 * ordered text arguments and named links. getSummary reads the platform id and picks one of three
 * per-platform tables that map an alert type to an AlertSummaryDefinition. It caches that
 * definition per alert type in a concurrent map. The definition's visitor then fills a fresh
 * AlertSummaryBuilder for the current locale with documentation pages, group and user links, and
 * values read from the alert's threat-event attributes, and build produces the result. An alert
 * type missing from the platform's table, or any platform id other than the three handled, yields
 * a null summary.
 */
package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.UrlMode
import com.atlassian.sal.api.message.I18nResolver
import com.atlassian.sal.api.message.LocaleResolver
import com.atlassian.sal.api.user.UserManager
import com.atlassian.sal.api.user.UserProfile
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

/**
 * Provides a localized alert summary from an alert entity.
 */
class AlertSummaryProvider(
    private val applicationProperties: ApplicationProperties,
    private val i18nResolver: I18nResolver,
    private val localeResolver: LocaleResolver,
    private val userManager: UserManager,
) {

    /**
     * Definitions are stored lazily by getSummary and keyed only by alert type.
     * ConcurrentHashMap.computeIfAbsent stores nothing when the mapping function returns null, and
     * the map cannot hold null values. So a type with no definition is never cached and is worked
     * out again on every call, while a supported type is built once per provider instance. The
     * platform id is not part of the key, so a cached entry is reused for as long as this object
     * lives.
     */
    private val summaryDefinitions = ConcurrentHashMap<AlertType, AlertSummaryDefinition?>()

    /**
     * The result is null when the platform or the alert type has no definition, and also if the
     * visitor or build returns null. Otherwise the cached definition's visitor gets a new builder
     * and the alert, and must return the builder, on which build(alert) is called. A new builder
     * is made per call, so nothing filled in for one alert carries over to the next, even though
     * the definition itself is shared.
     */
    fun getSummary(alert: AlertEntity): AlertSummary? {
        // The locale is read on every call, before the cache lookup, and is passed to the builder
        // only once a definition exists. On that path, locale!! throws NullPointerException if the
        // resolver yields null. For unsupported types the locale is read and then ignored.
        val locale = localeResolver.locale
        // The builder constructor reads the definition again through
        // summaryDefinitions[alert.alertType]!!. That read happens only after computeIfAbsent
        // returned a non-null value for the same key. No code in this class removes entries, so
        // the entry is present when !! runs.
        return summaryDefinitions.computeIfAbsent(alert.alertType) {
            // The ids are matched exactly as "jira", "conf" and "bitbucket", so "confluence" or a
            // different letter case falls to else. The null from else is not cached, so the same
            // check runs again on the next call for that type.
            when (applicationProperties.platformId) {
                "jira" -> getJiraSummaryDefinition(alert.alertType)
                "conf" -> getConfluenceSummaryDefinition(alert.alertType)
                "bitbucket" -> getBitbucketSummaryDefinition(alert.alertType)
                else -> null
            }
        }?.builderVisitor
            ?.invoke(
                AlertSummaryBuilder(summaryDefinitions[alert.alertType]!!, i18nResolver, applicationProperties, locale!!),
                alert,
            )
            ?.build(alert)
    }

    /**
     * Provides a summary for Jira.
     */
    private fun getJiraSummaryDefinition(alertType: AlertType): AlertSummaryDefinition? {
        // Throws IllegalArgumentException if this is reached on another platform. getSummary
        // dispatches here only for "jira", so the check guards against changes to that dispatch
        // rather than failing in normal use.
        require(applicationProperties.platformId == "jira")

        // These pages are built each time this function runs: once per alert type that gets
        // cached, and again on every lookup of a type that falls to else. Pages that the chosen
        // branch does not use are discarded. Each lambda below captures only the pages it
        // references.
        val jiraManagingGroupsCacPage = cacLink("Managing groups")
        val jiraManageUsersCacPage = cacLink("Managing users")
        val jiraGlobalPermissionsCacPage = cacLink("Managing global permissions")
        val jiraConfigureAnnouncementBannerCacPage = cacLink("Configuring an announcement banner")
        val jiraConfigureAllowlistCacPage = cacLink("Configuring the allowlist")
        val jiraConfigureUserDirectoriesCacPage = cacLink("Configuring user directories")

        // Each branch gives a message key, the number of positional arguments (args) and the set
        // of link names (links), plus a visitor as the fourth argument. Every lambda here calls
        // arg exactly args times and fills each name listed in links, and a new branch should keep
        // that pairing. Every branch that passes an AlertSummaryDocLinkVisitor declares zero args
        // and only "doc-link".
        return when (alertType) {
            // The Jira-suffixed key keeps this wording apart from the Confluence and Bitbucket
            // versions of the same alert type. The page is built inline because no other branch
            // uses it.
            AlertType.AUDITING_CONFIG_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.advanced-auditing-config-modified.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Auditing in Jira")),
            )
            // Only the doc page is linked, and there is no "group-link" entry, so the group name
            // appears as plain text.
            AlertType.ADMIN_GROUP_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-deleted.jira",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // If no threat event carries admin.group.name, adminGroup is null and null is what
                // reaches arg.
                builder
                    .docLink("doc-link", jiraManagingGroupsCacPage)
                    .arg(adminGroup)
            }
            // This message key has no platform suffix and is shared with the Confluence and
            // Bitbucket tables. Only the doc page chosen in the lambda differs between platforms,
            // so editing the message changes all three.
            AlertType.ADMIN_GROUP_PERMISSION_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-added.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // getGroupLink returns null for a missing group name. In that case "group-link" is
                // still set, but with a null value.
                builder.docLink("doc-link", jiraGlobalPermissionsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // Same shape as the permission-added branch, with the "deleted" key and the same
            // global-permissions page.
            AlertType.ADMIN_GROUP_PERMISSION_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-deleted.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                builder.docLink("doc-link", jiraGlobalPermissionsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // Two arguments are passed, in this order: the user's display name first, then the raw
            // group name. The user link comes from a profile lookup; the group link is built from
            // the encoded group name.
            AlertType.ADMIN_USER_ADDED_TO_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-added-to-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Both attributes are read from the same alert but may come from different threat
                // events, because each lookup takes the first event that has that key.
                val username = alert.getThreatEntityAttribute("admin.username")
                // When no profile is found for this name, the link has no URL and its display text
                // falls back to the name itself or to a localized "unknown" label.
                val userLink = getUserLink(username)
                // The order of link calls does not matter because links are named, but the two arg
                // calls must stay in display-name-then-group order.
                builder
                    .docLink("doc-link", jiraManagingGroupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // Mirrors the added-to-group branch, with the "deleted" key; attributes, links and
            // argument order are the same.
            AlertType.ADMIN_USER_DELETED_FROM_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-deleted-from-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", jiraManagingGroupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // Security-group alerts read different attribute keys (security.group.name and
            // security.group.user.name) and name their group link "security-group-link" instead of
            // "group-link". The URL is still built by getGroupLink.
            AlertType.USER_ADDED_TO_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-added-to-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                // This user name is read from the security-group attribute, not from
                // admin.username, so the two families of alert cannot share a lambda.
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", jiraManagingGroupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // The alert type says "deleted" but the message key says "removed". Both describe the
            // same key, which is used in all three platform tables.
            AlertType.USER_DELETED_FROM_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-removed-from-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                // Same attribute pair as the added-to-security-group branch; only the message key
                // differs.
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", jiraManagingGroupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // The Jira user-management page serves the details, username and password branches
            // alike. One argument is passed: the resolved display name.
            AlertType.ADMIN_USER_DETAILS_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-details-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", jiraManageUsersCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Three arguments are passed: the current display name, then the old username, then
            // the new username. The ".2" key suffix marks a message separate from any unsuffixed
            // one.
            AlertType.ADMIN_USERNAME_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-username-modified.2",
                args = 3,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val newUsername = alert.getThreatEntityAttribute("admin.username.to")
                // The old name is only shown as text and is never looked up.
                val oldUsername = alert.getThreatEntityAttribute("admin.username.from")
                // The profile is looked up by the new name, since that is the name the account has
                // after the change. If that lookup fails, the display name falls back to the new
                // username.
                val userLink = getUserLink(newUsername)
                // With a found profile, the three arguments are the full name, the old username
                // and the new username, in that order.
                builder
                    .docLink("doc-link", jiraManageUsersCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(oldUsername)
                    .arg(newUsername)
            }
            // A password change shows only who was affected. Nothing from the change itself is
            // read from the alert.
            AlertType.ADMIN_USER_PASSWORD_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-password-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", jiraManageUsersCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // The added, deleted and updated banner types share one page and differ only in
            // message key.
            AlertType.ANNOUNCEMENT_BANNER_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-added.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAnnouncementBannerCacPage),
            )
            // Same page as the banner-added branch, with the "deleted" key.
            AlertType.ANNOUNCEMENT_BANNER_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-deleted.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAnnouncementBannerCacPage),
            )
            // Same page as the banner-added branch, with the "updated" key.
            AlertType.ANNOUNCEMENT_BANNER_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-updated.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAnnouncementBannerCacPage),
            )
            // AUTH_METHODS_CAC_PAGE is a companion constant in the ENTERPRISE space. It is built
            // once per class and shared by all three platform tables.
            AlertType.AUTHENTICATION_METHOD_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-added.jira.2",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared identity-provider page as the branch above, with the "deleted" key.
            AlertType.AUTHENTICATION_METHOD_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-deleted.jira.2",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared page, with the "modified" key.
            AlertType.AUTHENTICATION_METHOD_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-modified.jira.2",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Enabling and disabling basic authentication both point at the same ENTERPRISE page;
            // only the message key changes.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-enabled.jira.2",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // Same page as the enabled branch, with the "disabled" key.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-disabled.jira.2",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // The only argument is the app name from plugin.name. If no event carries that
            // attribute, null is passed.
            AlertType.APP_INSTALLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.app-installed.jira",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val appName = alert.getThreatEntityAttribute("plugin.name")
                // This cacLink call sits inside the lambda, so a new link object is built on every
                // getSummary for this type. The page values above, by contrast, are captured once
                // per cached definition.
                builder.docLink("doc-link", cacLink("Managing apps"))
                    .arg(appName)
            }
            // The page is built inline because no other Jira branch uses it.
            AlertType.CONFIGURATION_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.configuration-changed.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Configuring Jira application options")),
            )
            // The added, deleted and updated directory types share
            // jiraConfigureUserDirectoriesCacPage.
            AlertType.USER_DIRECTORY_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-added.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureUserDirectoriesCacPage),
            )
            // Same page as the directory-added branch, with the "deleted" key.
            AlertType.USER_DIRECTORY_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-deleted.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureUserDirectoriesCacPage),
            )
            // Same page as the directory-added branch, with the "updated" key.
            AlertType.USER_DIRECTORY_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-updated.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureUserDirectoriesCacPage),
            )
            // The key has no platform suffix and is shared by all three tables; each of them also
            // uses the shared MANAGE_2SV_CAC_PAGE constant.
            AlertType.ADMIN_USER_LOGGED_IN_WITHOUT_2SV -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-logged-in-without-2sv",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                // Same lookup as elsewhere: with no profile, the link URL is null and the text is
                // the raw username or the localized unknown label.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", MANAGE_2SV_CAC_PAGE)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // All five allowlist types (entry added, deleted, modified, and allowlist enabled,
            // disabled) share one page and take no arguments.
            AlertType.ALLOWLIST_ENTRY_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-added.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAllowlistCacPage),
            )
            // Same page as the entry-added branch, with the "deleted" key.
            AlertType.ALLOWLIST_ENTRY_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-deleted.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAllowlistCacPage),
            )
            // Same page as the entry-added branch, with the "modified" key.
            AlertType.ALLOWLIST_ENTRY_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-modified.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAllowlistCacPage),
            )
            // Same page as the entry-added branch, with the "enabled" key.
            AlertType.ALLOWLIST_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-enabled.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAllowlistCacPage),
            )
            // Same page as the entry-added branch, with the "disabled" key.
            AlertType.ALLOWLIST_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-disabled.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(jiraConfigureAllowlistCacPage),
            )
            // The stored username is passed as plain text, with no profile lookup and no
            // "user-link".
            AlertType.ADMIN_USER_ANONYMIZED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-anonymized",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val oldUserName = alert.getThreatEntityAttribute("admin.username")
                // As in the app branch, this page is built inside the lambda and so is created
                // again on each call.
                builder.docLink("doc-link", cacLink("Anonymizing users"))
                    .arg(oldUserName)
            }
            // Export and import each point at their own page, built inline in this branch.
            AlertType.EXPORT_STARTED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.export-started.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Backing up data")),
            )
            // Same pattern as the export branch, with its own inline page.
            AlertType.IMPORT_COMPLETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.import-completed.jira",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Restoring data")),
            )
            else -> null
        }
    }

    /**
     * Provides a summary for Confluence.
     */
    private fun getConfluenceSummaryDefinition(alertType: AlertType): AlertSummaryDefinition? {
        // Throws IllegalArgumentException unless the platform id is exactly "conf", which is the
        // only id getSummary routes here.
        require(applicationProperties.platformId == "conf")

        // These are built on each call to this function, which happens once per cached type and
        // again for each lookup of a type that falls to else.
        val groupsCacPage = cacLink("Confluence Groups for Administrators")
        val globalPermissionsPage = cacLink("Global Permissions Overview")
        val editUsersPage = cacLink("Edit User Details")
        val editUsernamePage = cacLink("Change a Username")
        val configureAllowlistPage = cacLink("Configuring the Allowlist")
        val userDirectoriesPage = cacLink("Configuring User Directories")
        // This is the only page in these tables that uses the two-argument helper with a space
        // other than ENTERPRISE. All other local pages go through the one-argument cacLink.
        val siteWideBannerPage = cacLink("CONFKB", "How to add a site-wide banner")

        // The same invariant holds as in the Jira table: each lambda calls arg exactly args times
        // and sets every name in links.
        return when (alertType) {
            // The page is built inline because no other Confluence branch uses it.
            AlertType.AUDITING_CONFIG_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.advanced-auditing-config-modified.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Auditing in Confluence")),
            )
            // Confluence has its own ".confluence.2" key for this type, while the permission
            // branches below reuse the shared ".2" keys.
            AlertType.ADMIN_GROUP_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-deleted.confluence.2",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Only the doc page is linked; the deleted group's name is plain text and may be
                // null.
                builder.docLink("doc-link", groupsCacPage)
                    .arg(adminGroup)
            }
            // Shares the key and lambda shape of the Jira and Bitbucket branches; only the page
            // value differs.
            AlertType.ADMIN_GROUP_PERMISSION_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-added.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Same link and argument as the Jira branch, so the shared message renders the
                // same way on every platform.
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // Same shape as the permission-added branch, with the "deleted" key.
            AlertType.ADMIN_GROUP_PERMISSION_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-deleted.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Same link and argument as the branch above.
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // Same two-argument order as the Jira branch: display name, then group name.
            AlertType.ADMIN_USER_ADDED_TO_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-added-to-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Read from the first event with admin.username, which may be a different event
                // from the one that gave the group name.
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                // Only the doc page differs from the Jira branch; the rest of the chain is the
                // same.
                builder
                    .docLink("doc-link", groupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // Mirrors the added-to-group branch above, with the "deleted" key.
            AlertType.ADMIN_USER_DELETED_FROM_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-deleted-from-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", groupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // The three user-permission types appear in the Confluence and Bitbucket tables but
            // not in the Jira table, so on Jira they produce null.
            AlertType.ADMIN_USER_PERMISSION_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-added",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                // A single argument is passed: the display name from the profile, or its fallback.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same shape as the user-permission-added branch, with the "deleted" key.
            AlertType.ADMIN_USER_PERMISSION_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-deleted",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same shape as the user-permission-added branch, with the "modified" key.
            AlertType.ADMIN_USER_PERMISSION_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same attributes and link names as the Jira security-group branch; only the page is
            // Confluence's groups page.
            AlertType.USER_ADDED_TO_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-added-to-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                // If security.group.user.name is absent, username is null and getUserLink handles
                // it.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", groupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // Confluence version of the removed-from-security-group branch; the key is shared with
            // the other platforms.
            AlertType.USER_DELETED_FROM_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-removed-from-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", groupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // Details and password changes both point at editUsersPage, while username changes use
            // editUsernamePage.
            AlertType.ADMIN_USER_DETAILS_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-details-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", editUsersPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Three arguments in display-name, old, new order, the same as on Jira and Bitbucket.
            AlertType.ADMIN_USERNAME_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-username-modified.2",
                args = 3,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val newUsername = alert.getThreatEntityAttribute("admin.username.to")
                val oldUsername = alert.getThreatEntityAttribute("admin.username.from")
                // Looked up by the new name, as in the other tables.
                val userLink = getUserLink(newUsername)
                builder
                    .docLink("doc-link", editUsernamePage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(oldUsername)
                    .arg(newUsername)
            }
            // Shares the page of the details branch above.
            AlertType.ADMIN_USER_PASSWORD_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-password-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                // Same lookup and fallback as the details branch.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", editUsersPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same shared ENTERPRISE page as Jira and Bitbucket, with a Confluence-specific key.
            AlertType.AUTHENTICATION_METHOD_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-added.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared page, with the Confluence "deleted" key.
            AlertType.AUTHENTICATION_METHOD_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-deleted.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared page, with the Confluence "modified" key.
            AlertType.AUTHENTICATION_METHOD_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-modified.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared basic-auth page as Jira and Bitbucket, with a Confluence key.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-enabled.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // Same shared page, with the Confluence "disabled" key.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-disabled.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // The only argument is the app name from plugin.name.
            AlertType.APP_INSTALLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.app-installed.confluence",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val appName = alert.getThreatEntityAttribute("plugin.name")
                // This page is built inside the lambda, so it is created again on every getSummary
                // for this type.
                builder.docLink("doc-link", cacLink("Managing System and Marketplace Apps"))
                    .arg(appName)
            }
            // The page is built inline because no other Confluence branch uses it.
            AlertType.CONFIGURATION_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.configuration-changed.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Configuring Confluence")),
            )
            // The three directory types share userDirectoriesPage.
            AlertType.USER_DIRECTORY_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-added.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // Same page as the directory-added branch, with the "deleted" key.
            AlertType.USER_DIRECTORY_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-deleted.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // Same page as the directory-added branch, with the "updated" key.
            AlertType.USER_DIRECTORY_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-updated.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // Same key, page and lookup as the Jira and Bitbucket versions of this branch.
            AlertType.ADMIN_USER_LOGGED_IN_WITHOUT_2SV -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-logged-in-without-2sv",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", MANAGE_2SV_CAC_PAGE)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // All five allowlist types share configureAllowlistPage and take no arguments.
            AlertType.ALLOWLIST_ENTRY_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-added.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(configureAllowlistPage),
            )
            // Same page as the entry-added branch, with the "deleted" key.
            AlertType.ALLOWLIST_ENTRY_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-deleted.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(configureAllowlistPage),
            )
            // Same page as the entry-added branch, with the "modified" key.
            AlertType.ALLOWLIST_ENTRY_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-entry-modified.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(configureAllowlistPage),
            )
            // Same page as the entry-added branch, with the "enabled" key.
            AlertType.ALLOWLIST_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-enabled.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(configureAllowlistPage),
            )
            // Same page as the entry-added branch, with the "disabled" key.
            AlertType.ALLOWLIST_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.allowlist-disabled.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(configureAllowlistPage),
            )
            // Site export and import each build their own page inline.
            AlertType.SITE_EXPORT_COMPLETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.site-export-completed.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Site Backup and Restore")),
            )
            // Same pattern as the export branch, with its own inline page.
            AlertType.SITE_IMPORT_COMPLETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.site-import-completed.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Restoring a Site")),
            )
            // The three site-wide banner types all point at siteWideBannerPage, the CONFKB-space
            // page built above.
            AlertType.SITE_WIDE_BANNER_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.site-wide-banner-added.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(siteWideBannerPage),
            )
            // This combined type has its own key, separate from the plain "updated" type below;
            // both share the banner page.
            AlertType.SITE_WIDE_BANNER_UPDATED_OR_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.side-wide-banner-updated-or-deleted.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(siteWideBannerPage),
            )
            // Same banner page as the two branches above, with its own key.
            AlertType.SITE_WIDE_BANNER_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.side-wide-banner-updated.confluence",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(siteWideBannerPage),
            )
            else -> null
        }
    }

    /**
     * Provides a summary for Bitbucket.
     */
    private fun getBitbucketSummaryDefinition(alertType: AlertType): AlertSummaryDefinition? {
        // Throws IllegalArgumentException unless the platform id is exactly "bitbucket".
        require(applicationProperties.platformId == "bitbucket")

        // Unlike the Jira and Confluence tables, most group and user alerts here share this single
        // page.
        val usersAndGroupsCacPage = cacLink("Users and groups")
        // globalPermissionsPage CAC page is shared by admin-group-* and admin-user-* alerts
        val globalPermissionsPage = cacLink("Global permissions")
        // This page is shared by the added, deleted and updated banner types.
        val announcementBannerCacPage = cacLink("Add a system-wide announcement banner")
        // Unlike on Jira and Confluence, the app page is computed here once and captured, instead
        // of being built inside the lambda.
        val manageAppsPage = cacLink("Managing apps")
        val userDirectoriesPage = cacLink("External user directories")
        // This one page is shared by the four logging and profiling types.
        val loggingAndProfilingPage = cacLink("Enable debug logging")

        // The same invariant holds as in the other tables: each lambda calls arg exactly args
        // times and fills every name in links.
        return when (alertType) {
            // The page is built inline because no other Bitbucket branch uses it.
            AlertType.AUDITING_CONFIG_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.advanced-auditing-config-modified.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Audit logs in Bitbucket")),
            )
            // Same shared ENTERPRISE page as the other tables, with a Bitbucket key.
            AlertType.AUTHENTICATION_METHOD_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-added.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared page, with the Bitbucket "deleted" key.
            AlertType.AUTHENTICATION_METHOD_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-deleted.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared page, with the Bitbucket "modified" key.
            AlertType.AUTHENTICATION_METHOD_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.authentication-method-modified.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(AUTH_METHODS_CAC_PAGE),
            )
            // Same shared basic-auth page as the other tables, with a Bitbucket key.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-enabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // Same shared page, with the Bitbucket "disabled" key.
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.basic-authentication-configuration-disabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(DISABLE_BASIC_AUTH_CAC_PAGE),
            )
            // The only argument is the app name from plugin.name; it is null if no event carries
            // that attribute.
            AlertType.APP_INSTALLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.app-installed.bitbucket",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val appName = alert.getThreatEntityAttribute("plugin.name")
                // manageAppsPage was built when this definition was created, so repeated calls
                // reuse the same link object.
                builder.docLink("doc-link", manageAppsPage)
                    .arg(appName)
            }
            // The three banner types share announcementBannerCacPage.
            AlertType.ANNOUNCEMENT_BANNER_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-added.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(announcementBannerCacPage),
            )
            // Same page as the banner-added branch, with the "deleted" key.
            AlertType.ANNOUNCEMENT_BANNER_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-deleted.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(announcementBannerCacPage),
            )
            // Same page as the banner-added branch, with the "updated" key.
            AlertType.ANNOUNCEMENT_BANNER_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.announcement-banner-updated.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(announcementBannerCacPage),
            )
            // Bitbucket has its own ".bitbucket.2" key for this type, and only the doc page is
            // linked.
            AlertType.ADMIN_GROUP_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-deleted.bitbucket.2",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // The group name goes in as text only, with no group-link.
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .arg(adminGroup)
            }
            // Shared ".2" key. globalPermissionsPage serves the group-permission and
            // user-permission branches alike.
            AlertType.ADMIN_GROUP_PERMISSION_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-added.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Same link and argument as the matching Jira and Confluence branches.
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // Same shape as the permission-added branch, with the "deleted" key.
            AlertType.ADMIN_GROUP_PERMISSION_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-group-permission-deleted.2",
                args = 1,
                links = setOf("doc-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                // Same link and argument as the branch above.
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .arg(adminGroup)
            }
            // This type appears only in the Bitbucket table. The raw username is passed with no
            // profile lookup and no "user-link".
            AlertType.ADMIN_USER_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-deleted",
                args = 1,
                links = setOf("doc-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                // If admin.username is missing, null reaches arg.
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .arg(username)
            }
            // Same two-argument order as the other tables: display name, then group name.
            AlertType.ADMIN_USER_ADDED_TO_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-added-to-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                val username = alert.getThreatEntityAttribute("admin.username")
                // With no profile found, the user link has no URL and the text falls back as
                // elsewhere.
                val userLink = getUserLink(username)
                // Only the doc page differs from the other platforms' versions of this branch.
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // Mirrors the added-to-group branch, with the "deleted" key.
            AlertType.ADMIN_USER_DELETED_FROM_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-deleted-from-group",
                args = 2,
                links = setOf("doc-link", "user-link", "group-link"),
            ) { builder, alert ->
                val adminGroup = alert.getThreatEntityAttribute("admin.group.name")
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("group-link", getGroupLink(adminGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(adminGroup)
            }
            // Shares globalPermissionsPage with the group-permission branches, as the comment on
            // that value notes.
            AlertType.ADMIN_USER_PERMISSION_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-added",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                // A single argument is passed: the resolved display name.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same shape as the user-permission-added branch, with the "deleted" key.
            AlertType.ADMIN_USER_PERMISSION_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-deleted",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same shape as the user-permission-added branch, with the "modified" key.
            AlertType.ADMIN_USER_PERMISSION_MODIFIED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-permission-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", globalPermissionsPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Details, password and username changes all point at usersAndGroupsCacPage on
            // Bitbucket.
            AlertType.ADMIN_USER_DETAILS_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-details-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Same page and lookup as the details branch.
            AlertType.ADMIN_USER_PASSWORD_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-password-modified",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            // Three arguments in display-name, old, new order, the same as the other tables.
            AlertType.ADMIN_USERNAME_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-username-modified.2",
                args = 3,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val newUsername = alert.getThreatEntityAttribute("admin.username.to")
                val oldUsername = alert.getThreatEntityAttribute("admin.username.from")
                // Looked up by the new username, as in the other tables.
                val userLink = getUserLink(newUsername)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(oldUsername)
                    .arg(newUsername)
            }
            // The page is built inline because no other Bitbucket branch uses it.
            AlertType.CONFIGURATION_CHANGED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.configuration-changed.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(cacLink("Server settings")),
            )
            // The logging and profiling types appear only in the Bitbucket table, and all four
            // share loggingAndProfilingPage.
            AlertType.LOGGING_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.logging-enabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(loggingAndProfilingPage),
            )
            // Same page as the logging-enabled branch, with the "disabled" key.
            AlertType.LOGGING_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.logging-disabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(loggingAndProfilingPage),
            )
            // Same page as the logging-enabled branch, with the profiling "enabled" key.
            AlertType.PROFILING_ENABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.profiling-enabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(loggingAndProfilingPage),
            )
            // Same page as the logging-enabled branch, with the profiling "disabled" key.
            AlertType.PROFILING_DISABLED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.profiling-disabled.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(loggingAndProfilingPage),
            )
            // Same attributes and link names as the other tables' security-group branches, with
            // the users-and-groups page.
            AlertType.USER_ADDED_TO_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-added-to-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                // A null username is passed on to getUserLink, which falls back to the unknown
                // label if no profile comes back.
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // Bitbucket version of the removed-from-security-group branch, with the same shared
            // key.
            AlertType.USER_DELETED_FROM_SECURITY_GROUP -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-removed-from-security-group",
                args = 2,
                links = setOf("doc-link", "user-link", "security-group-link"),
            ) { builder, alert ->
                val securityGroup = alert.getThreatEntityAttribute("security.group.name")
                val username = alert.getThreatEntityAttribute("security.group.user.name")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", usersAndGroupsCacPage)
                    .link("security-group-link", getGroupLink(securityGroup))
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
                    .arg(securityGroup)
            }
            // The three directory types share userDirectoriesPage.
            AlertType.USER_DIRECTORY_ADDED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-added.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // Same page as the directory-added branch, with the "deleted" key.
            AlertType.USER_DIRECTORY_DELETED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-deleted.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // This key says "modified" where the Jira and Confluence keys for the same type say
            // "updated".
            AlertType.USER_DIRECTORY_UPDATED -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.user-directory-modified.bitbucket",
                args = 0,
                links = setOf("doc-link"),
                AlertSummaryDocLinkVisitor(userDirectoriesPage),
            )
            // Same key and shared MANAGE_2SV_CAC_PAGE as in the other two tables.
            AlertType.ADMIN_USER_LOGGED_IN_WITHOUT_2SV -> AlertSummaryDefinition(
                summaryI18n = "lighthouse.alert.summary.admin-user-logged-in-without-2sv",
                args = 1,
                links = setOf("doc-link", "user-link"),
            ) { builder, alert ->
                val username = alert.getThreatEntityAttribute("admin.username")
                val userLink = getUserLink(username)
                builder
                    .docLink("doc-link", MANAGE_2SV_CAC_PAGE)
                    .link("user-link", userLink.profileUrl)
                    .arg(userLink.displayName)
            }
            else -> null
        }
    }

    // First non-null value of the given extra attribute across the alert's threat events
    private fun AlertEntity.getThreatEntityAttribute(key: String): String? {
        // Every event is scanned before the first hit is taken, and event order decides which
        // value wins. An empty event list, or a key no event carries, gives null.
        return this.threatEvents.mapNotNull { it.extraAttributes[key] }.firstOrNull()
    }

    /**
     * Builds a link to the platform's group admin page, relative to the canonical base URL. A null
     * name, or an unhandled platform id, gives null.
     */
    private fun getGroupLink(groupName: String?): String? {
        if (groupName == null) {
            return null
        }
        // URLEncoder uses form encoding, so spaces become "+" and reserved characters are
        // percent-escaped. For example, "site admins" becomes "site+admins" and "a&b" becomes
        // "a%26b".
        val encodedGroupName = URLEncoder.encode(groupName, StandardCharsets.UTF_8) ?: return null
        // RELATIVE_CANONICAL gives a relative base such as the context path. With a base of
        // "/jira", the Jira case yields "/jira/secure/admin/user/ViewGroup.jspa?name=site+admins".
        return when (applicationProperties.platformId) {
            "jira" -> applicationProperties.getBaseUrl(UrlMode.RELATIVE_CANONICAL) +
                "/secure/admin/user/ViewGroup.jspa?name=" +
                encodedGroupName
            "conf" -> applicationProperties.getBaseUrl(UrlMode.RELATIVE_CANONICAL) +
                "/admin/users/domembersofgroupsearch.action?membersOfGroupTerm=" +
                encodedGroupName
            "bitbucket" -> applicationProperties.getBaseUrl(UrlMode.RELATIVE_CANONICAL) +
                "/admin/groups/view?name=" +
                encodedGroupName
            else -> null
        }
    }

    /**
     * Always returns a UserLink. It holds the full name and a relative profile URL when the user
     * manager finds a profile. Otherwise it holds the username, or a localized unknown label, with
     * no URL.
     */
    private fun getUserLink(username: String?): UserLink {
        var link: UserLink?

        val userProfile: UserProfile? = userManager.getUserProfile(username)
        // !== against null is a reference check and behaves the same as != null here.
        if (userProfile !== null) {
            // fullName is declared non-null. If the profile's getter returned null, Kotlin's
            // platform-type check would throw at this assignment.
            val fullName: String = userProfile.fullName
            // The profile URI is appended to the relative base. With a base of "/jira" and a URI
            // of "/users/x", the link is "/jira/users/x".
            link = UserLink(
                fullName,
                applicationProperties.getBaseUrl(UrlMode.RELATIVE_CANONICAL) + userProfile.profilePageUri,
            )
        } else {
            // The username is used as display text when no profile is found. Only when the
            // username itself is null is the localized unknown-user label used.
            val name: String = username ?: i18nResolver.getText("lighthouse.meta-users.unknown.display-name")
            // A null URL here means the "user-link" set by callers has no target.
            link = UserLink(name, null)
        }

        return link
    }

    /**
     * The shared documentation links are built once when the class loads and are used by all three
     * platform tables.
     */
    companion object {
        /**
         * The space name passed to the two-argument helper for the links that every platform
         * shares.
         */
        const val ENTERPRISE_CAC_SPACE = "ENTERPRISE"

        /**
         * Used by the authentication-method branches in every table.
         */
        val AUTH_METHODS_CAC_PAGE: DocumentationLink = cacLink(ENTERPRISE_CAC_SPACE, "Using multiple identity providers")
        /**
         * Used by the basic-authentication branches in every table.
         */
        val DISABLE_BASIC_AUTH_CAC_PAGE: DocumentationLink =
            cacLink(ENTERPRISE_CAC_SPACE, "Disabling basic authentication")
        /**
         * Used by the logged-in-without-2SV branch in every table.
         */
        val MANAGE_2SV_CAC_PAGE: DocumentationLink =
            cacLink(ENTERPRISE_CAC_SPACE, "Manage two-step verification for your Atlassian account")

        /**
         * The single-argument form passes only the page name to CacDocumentationLink and leaves
         * the space to that class.
         */
        internal fun cacLink(name: String): DocumentationLink = CacDocumentationLink(name)

        /**
         * The parameters are space then name, but the constructor receives them as name then
         * space. Callers must keep the space first, as the constants above and the CONFKB page do.
         */
        private fun cacLink(space: String, name: String): DocumentationLink = CacDocumentationLink(name, space)
    }
}
