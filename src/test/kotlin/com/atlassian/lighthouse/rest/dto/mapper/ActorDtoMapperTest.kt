/*
 * Checks how user details become the actor returned by the REST layer: display name, avatar and
 * manage links, admin type, and the reserved meta-users. The mapper reads URLs through a provider
 * backed by an in-memory directory and translates names from a properties file; every call asks
 * for avatar size 48.
 */
package com.atlassian.lighthouse.rest.dto.mapper

import com.atlassian.lighthouse.rest.actor.ActorUrlsProvider
import com.atlassian.lighthouse.rest.dto.ActorDto
import com.atlassian.lighthouse.rest.dto.AdminTypeDto
import com.atlassian.lighthouse.service.user.UserDetails
import host.HostApplicationProperties
import host.InMemoryUserDirectory
import host.PropertiesI18nResolver
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ActorDtoMapperTest {
    private val directory = InMemoryUserDirectory().apply {
        addUser("alice", "Alice Smith", "alice@example.com", false)
        addUser("bob", "Bob Jones", "bob@example.com", false)
        addUser("root", "Root Admin", "root@example.com", true)
        addUser("nameless", null, "nameless@example.com", false)
        addUser("system", "System Account", "system@example.com", false)
    }
    private val mapper = ActorDtoMapper(
        ActorUrlsProvider(HostApplicationProperties("jira", "https://jira.example.com/jira"), directory),
        PropertiesI18nResolver("lighthouse-i18n.properties")
    )

    /**
     * Wraps the arguments in UserDetails; the admin flags default to false.
     */
    private fun map(key: String, username: String, fullName: String?, admin: Boolean = false, sysAdmin: Boolean = false) =
        mapper.fromUserDetails(UserDetails(key, username, fullName, admin, sysAdmin), 48)

    @Test
    fun `plain user gets full name, avatar and manage URLs, and NON_ADMIN`() {
        // The avatar and manage URLs carry the username, not the user key, and start with the base
        // URL's path.
        assertEquals(
            ActorDto(
                displayName = "Alice Smith",
                avatarUrl = "/jira/avatars/alice?size=48",
                userKey = "key-alice",
                adminType = AdminTypeDto.NON_ADMIN,
                reserved = false,
                username = "alice",
                manageActorUrl = "/jira/secure/admin/user/ViewUser.jspa?name=alice"
            ),
            map("key-alice", "alice", "Alice Smith")
        )
    }

    @Test
    fun `admin type is ADMIN for admins and SYS_ADMIN wins for system admins`() {
        assertEquals(AdminTypeDto.ADMIN, map("key-bob", "bob", "Bob Jones", admin = true).adminType)
        // With both flags set, the system admin type is chosen over admin.
        assertEquals(AdminTypeDto.SYS_ADMIN, map("key-root", "root", "Root Admin", admin = true, sysAdmin = true).adminType)
    }

    @Test
    fun `user without full name is shown by username`() {
        // A null full name falls back to the username.
        assertEquals("nameless", map("key-nameless", "nameless", null).displayName)
    }

    @Test
    fun `meta-users get translated name, are reserved and have no avatar`() {
        // Keys -1, -2 and -3 map to translated names whatever the username, full name and admin
        // flags say, and get no username or manage URL.
        mapOf("-1" to "System", "-2" to "Anonymous", "-3" to "Unknown user").forEach { (key, name) ->
            assertEquals(
                ActorDto(name, null, key, AdminTypeDto.NON_ADMIN, reserved = true),
                map(key, "system", "System Account", admin = true, sysAdmin = true),
                "meta-user $key"
            )
        }
    }
}
