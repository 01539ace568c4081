/*
 * Looks up, for each alert type, the object that provides the template parameters specific to that
 * kind of alert. The lookup is a pure function with no state, so it can be called at any time and
 * in any order. Many alert types share one provider. Several unrelated toggles and completions
 * fall back to WithoutExtraAttributesTemplateParameters.
 */
package com.atlassian.lighthouse.notification.template

import com.atlassian.lighthouse.notification.template.parameters.AdminGroupPermissionModifiedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AdminUserChangedValueTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AdminUserGroupPermissionModifiedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AdminUserPermissionModifiedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AdminUserTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AlertSpecificTemplateParametersProviderInterface
import com.atlassian.lighthouse.notification.template.parameters.AllowListTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AnnouncementBannerAddedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AppInstalledTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.AuthenticationMethodModifiedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.ChangedOrAddedValueTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.ChangedValueTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.ExportStartedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.ImportCompletedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.SecurityUserGroupMembershipModifiedTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.UserDirectoryTemplateParameters
import com.atlassian.lighthouse.notification.template.parameters.WithoutExtraAttributesTemplateParameters
import com.atlassian.lighthouse.security.detector.AlertType

/**
 * An object suffices because the mapping holds no data. Every provider returned is referenced by
 * name rather than constructed, so repeated calls for one alert type yield the same instance.
 */
object TemplateParametersStrategy {

    /**
     * The when is used as a value and has no else branch, so it must name every AlertType. Adding
     * a new alert type will not build until it is given a branch here.
     */
    fun getTemplateParametersProvider(alertType: AlertType): AlertSpecificTemplateParametersProviderInterface =
        when (alertType) {
            // Deleting an admin group is grouped with adding or removing group permissions, so all
            // three share one parameter shape.
            AlertType.ADMIN_GROUP_DELETED,
            AlertType.ADMIN_GROUP_PERMISSION_ADDED,
            AlertType.ADMIN_GROUP_PERMISSION_DELETED -> AdminGroupPermissionModifiedTemplateParameters
            // Deleting an admin user shares the provider used for permission changes on a single
            // admin user.
            AlertType.ADMIN_USER_DELETED,
            AlertType.ADMIN_USER_PERMISSION_ADDED,
            AlertType.ADMIN_USER_PERMISSION_DELETED,
            AlertType.ADMIN_USER_PERMISSION_MODIFIED -> AdminUserPermissionModifiedTemplateParameters
            AlertType.ADMIN_USER_ADDED_TO_GROUP,
            AlertType.ADMIN_USER_DELETED_FROM_GROUP -> AdminUserGroupPermissionModifiedTemplateParameters
            // Anonymizing an admin user and changing their details both map to the admin-specific
            // changed-value provider. A username change maps to the generic
            // ChangedValueTemplateParameters instead.
            AlertType.ADMIN_USER_ANONYMIZED -> AdminUserChangedValueTemplateParameters
            AlertType.ADMIN_USER_DETAILS_CHANGED -> AdminUserChangedValueTemplateParameters
            AlertType.ADMIN_USERNAME_CHANGED -> ChangedValueTemplateParameters
            AlertType.ADMIN_USER_PASSWORD_CHANGED -> AdminUserTemplateParameters
            AlertType.ADMIN_USER_LOGGED_IN_WITHOUT_2SV -> AdminUserTemplateParameters
            // Switching the allowlist on or off carries no extra attributes. Changes to individual
            // entries, further down, use AllowListTemplateParameters.
            AlertType.ALLOWLIST_ENABLED,
            AlertType.ALLOWLIST_DISABLED -> WithoutExtraAttributesTemplateParameters
            AlertType.ANNOUNCEMENT_BANNER_ADDED -> AnnouncementBannerAddedTemplateParameters
            AlertType.ANNOUNCEMENT_BANNER_DELETED -> WithoutExtraAttributesTemplateParameters
            AlertType.ANNOUNCEMENT_BANNER_UPDATED -> ChangedValueTemplateParameters
            // A site-wide banner being added reuses the announcement-banner provider. Its two
            // update types differ: one uses ChangedOrAddedValueTemplateParameters, the other
            // ChangedValueTemplateParameters.
            AlertType.SITE_WIDE_BANNER_ADDED -> AnnouncementBannerAddedTemplateParameters
            AlertType.SITE_WIDE_BANNER_UPDATED -> ChangedOrAddedValueTemplateParameters
            AlertType.SITE_WIDE_BANNER_UPDATED_OR_DELETED -> ChangedValueTemplateParameters
            AlertType.ALLOWLIST_ENTRY_ADDED,
            AlertType.ALLOWLIST_ENTRY_DELETED,
            AlertType.ALLOWLIST_ENTRY_MODIFIED -> AllowListTemplateParameters
            AlertType.APP_INSTALLED -> AppInstalledTemplateParameters
            AlertType.AUTHENTICATION_METHOD_ADDED,
            AlertType.AUTHENTICATION_METHOD_DELETED,
            AlertType.AUTHENTICATION_METHOD_MODIFIED -> AuthenticationMethodModifiedTemplateParameters
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_DISABLED,
            AlertType.BASIC_AUTHENTICATION_CONFIGURATION_ENABLED -> WithoutExtraAttributesTemplateParameters
            // Export start and import completion have dedicated providers. Site-level export or
            // import completion carries no extra attributes.
            AlertType.EXPORT_STARTED -> ExportStartedTemplateParameters
            AlertType.IMPORT_COMPLETED -> ImportCompletedTemplateParameters
            AlertType.SITE_EXPORT_COMPLETED,
            AlertType.SITE_IMPORT_COMPLETED -> WithoutExtraAttributesTemplateParameters
            AlertType.CONFIGURATION_CHANGED -> ChangedValueTemplateParameters
            // Logging and profiling toggles all use the provider without extra attributes.
            AlertType.LOGGING_ENABLED,
            AlertType.LOGGING_DISABLED,
            AlertType.PROFILING_ENABLED,
            AlertType.PROFILING_DISABLED -> WithoutExtraAttributesTemplateParameters
            // Security-group membership changes use their own provider, separate from the admin
            // group membership types above.
            AlertType.USER_ADDED_TO_SECURITY_GROUP,
            AlertType.USER_DELETED_FROM_SECURITY_GROUP -> SecurityUserGroupMembershipModifiedTemplateParameters
            AlertType.AUDITING_CONFIG_MODIFIED -> ChangedValueTemplateParameters
            // Adding, updating and deleting a user directory all share one provider.
            AlertType.USER_DIRECTORY_ADDED,
            AlertType.USER_DIRECTORY_UPDATED,
            AlertType.USER_DIRECTORY_DELETED -> UserDirectoryTemplateParameters
        }
}
