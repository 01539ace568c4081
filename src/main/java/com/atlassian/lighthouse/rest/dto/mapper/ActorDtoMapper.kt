/*
 * Builds the REST actor DTO for a user: reserved user keys short-circuit to a translated display
 * name with no avatar, while other users get avatar and manage URLs from ActorUrlsProvider, an
 * admin level and a display name taken from their details.
 */
package com.atlassian.lighthouse.rest.dto.mapper

import com.atlassian.lighthouse.rest.actor.ActorUrlsProvider
import com.atlassian.lighthouse.rest.dto.ActorDto
import com.atlassian.lighthouse.rest.dto.AdminTypeDto
import com.atlassian.lighthouse.service.user.UserDetails
import com.atlassian.sal.api.message.I18nResolver

class ActorDtoMapper(
    private val actorUrlsProvider: ActorUrlsProvider,
    private val i18nResolver: I18nResolver
) {

    fun fromUserDetails(userDetails: UserDetails, avatarSize: Int): ActorDto {
        // Meta-users (system, anonymous, unknown) get a translated display name and are marked as reserved
        when (userDetails.userKey) {
            "-1" -> return ActorDto(
                i18nResolver.getText("lighthouse.meta-users.system.display-name"), null,
                userDetails.userKey, AdminTypeDto.NON_ADMIN, true)
            "-2" -> return ActorDto(
                i18nResolver.getText("lighthouse.meta-users.anonymous.display-name"), null,
                userDetails.userKey, AdminTypeDto.NON_ADMIN, true)
            "-3" -> return ActorDto(
                i18nResolver.getText("lighthouse.meta-users.unknown.display-name"), null,
                userDetails.userKey, AdminTypeDto.NON_ADMIN, true)
        }

        // The URL lookups run only for non-reserved users, since each reserved key returns above.
        val avatarUrl = actorUrlsProvider.getAvatarUrl(userDetails, avatarSize)
        val manageActorUrl = actorUrlsProvider.getManageActorUrl(userDetails)

        // System admin is checked first, so a user flagged as both system admin and admin is
        // reported as SYS_ADMIN.
        val adminType : AdminTypeDto = if (userDetails.isSystemAdmin) {
            AdminTypeDto.SYS_ADMIN
        } else if (userDetails.isAdmin) {
            AdminTypeDto.ADMIN
        } else {
            AdminTypeDto.NON_ADMIN
        }

        // The display name falls back to the username when fullName is null, e.g. fullName null
        // with username user1 gives user1.
        return ActorDto(
            displayName = userDetails.fullName ?: userDetails.username,
            avatarUrl = avatarUrl,
            userKey = userDetails.userKey,
            adminType = adminType,
            username = userDetails.username,
            manageActorUrl = manageActorUrl
        )
    }
}
