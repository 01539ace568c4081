package com.atlassian.lighthouse.rest.dto

/**
 * The user who acted, as the REST layer returns it. [reserved] marks the meta-users (system, anonymous, unknown).
 */
data class ActorDto(
    val displayName: String,
    val avatarUrl: String?,
    val userKey: String,
    val adminType: AdminTypeDto,
    val reserved: Boolean = false,
    val username: String? = null,
    val manageActorUrl: String? = null,
)
