/*
 * Tests that AlertSummaryProvider turns an alert into a summary whose text, links, message
 * arguments and detail values depend on the host platform and the user's locale. The alert's data
 * comes from the attributes of its single threat event. Each test builds a provider from four
 * things: a platform id and base URL, the shared properties-file i18n resolver, a fixed locale,
 * and a user directory that knows only bob. The last test has two requests arrive at once on a
 * fresh provider and checks that both get summaries.
 */
package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.database.entities.ThreatEventEntity
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.message.LocaleResolver
import host.HostApplicationProperties
import host.InMemoryUserDirectory
import host.PropertiesI18nResolver
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class AlertSummaryProviderTest {
    /**
     * Expected texts are read from this same properties file, so the assertions follow the file
     * instead of repeating its messages.
     */
    private val i18nResolver = PropertiesI18nResolver("lighthouse-i18n.properties")
    /**
     * bob is the only known user; "Bob Builder" is the full name the summaries are expected to
     * show, and the bitbucket test uses a username missing from here.
     */
    private val users = InMemoryUserDirectory().apply { addUser("bob", "Bob Builder", "bob@example.com", false) }

    private fun summaryProvider(platform: String, locale: Locale = Locale.ENGLISH) = AlertSummaryProvider(
        HostApplicationProperties(platform, "https://$platform.example.com/$platform"), i18nResolver, LocaleResolver { locale }, users,
    )

    /**
     * Builds alert 1 with one threat event whose attribute map holds the given pairs; with no
     * pairs the map is empty.
     */
    private fun alert(alertType: AlertType, vararg extraAttributes: Pair<String, String>) =
        AlertEntity(1, "uuid-1", alertType, listOf(ThreatEventEntity(mapOf(*extraAttributes))))

    @Test
    fun `jira summary has its text, documentation, user and group links, arguments and values`() {
        // The !! makes the test fail at once if no summary is built.
        val summary = summaryProvider("jira").getSummary(
            alert(AlertType.ADMIN_USER_ADDED_TO_GROUP, "admin.username" to "bob", "admin.group.name" to "jira admins")
        )!!

        assertEquals(i18nResolver.getRawText("lighthouse.alert.summary.admin-user-added-to-group"), summary.text)
        // The space in "jira admins" appears as + in the group link's query, and the user link
        // names bob by username.
        assertEquals(
            mapOf(
                "doc-link" to "https://confluence.atlassian.com/display/ADMINJIRASERVER/Managing+groups",
                "group-link" to "/jira/secure/admin/user/ViewGroup.jspa?name=jira+admins",
                "user-link" to "/jira/users/view?name=bob",
            ),
            summary.links,
        )
        // The arguments hold the looked-up full name of admin.username, followed by the raw group
        // name.
        assertEquals(listOf("Bob Builder", "jira admins"), summary.args)
        // Each detail value pairs the attribute's readable label with its value.
        assertEquals(
            listOf(AlertDetailSingleValue("Admin username", "bob"), AlertDetailSingleValue("Admin group name", "jira admins")),
            summary.values,
        )
    }

    @Test
    fun `confluence summary shows a changed value as old and new`() {
        val username = ChangedValueSettings.ADMIN_USERNAME
        val summary = summaryProvider("conf").getSummary(
            alert(AlertType.ADMIN_USERNAME_CHANGED, username.from to "robert", username.to to "bob")
        )!!

        // The "conf" platform gets Confluence's own documentation page for this alert type.
        assertEquals("https://confluence.atlassian.com/display/DOC/Change+a+Username", summary.links["doc-link"])
        // The user link names the new username, bob, not the old one.
        assertEquals("/conf/users/view?name=bob", summary.links["user-link"])
        // The arguments are the new user's full name, then the old and the new username.
        assertEquals(listOf("Bob Builder", "robert", "bob"), summary.args)
        // The from and to attributes of one setting fold into a single changed-value detail.
        assertEquals(listOf(AlertDetailChangedValue("Admin username", "robert", "bob")), summary.values)
    }

    @Test
    fun `bitbucket summary of a user with no profile shows only the changed pairs of admin user details`() {
        val fullName = ChangedValueSettings.ADMIN_FULL_NAME
        val summary = summaryProvider("bitbucket").getSummary(
            alert(
                AlertType.ADMIN_USER_DETAILS_CHANGED,
                "admin.username" to "ghost",
                fullName.from to "Ghost",
                fullName.to to "Casper",
                ChangedValueSettings.ADMIN_EMAIL.to to "casper@example.com",
            )
        )!!

        assertEquals("https://confluence.atlassian.com/display/BitbucketServer/Users+and+groups", summary.links["doc-link"])
        // ghost has no entry in the directory, so the only argument is the bare username instead
        // of a full name.
        assertEquals(listOf("ghost"), summary.args)
        // getValue throws if the key is absent, so this asserts that user-link is present with a
        // null value, not merely missing.
        assertNull(summary.links.getValue("user-link"))
        // The email setting has only a "to" attribute and no "from", and it does not show up; only
        // the full-name pair that has both sides becomes a detail.
        assertEquals(listOf(AlertDetailChangedValue("Admin full name", "Ghost", "Casper")), summary.values)
    }

    @Test
    fun `a builder visitor links its page in the user's language`() {
        val summary = summaryProvider("jira", Locale.JAPANESE).getSummary(
            alert(AlertType.AUTHENTICATION_METHOD_ADDED, "authentication.method.name" to "Okta")
        )!!

        // Under a Japanese locale the documentation host gains a "ja." prefix; the map holds only
        // doc-link, since this alert names no user or group.
        assertEquals(mapOf("doc-link" to "https://ja.confluence.atlassian.com/display/ENTERPRISE/Using+multiple+identity+providers"), summary.links)
        assertEquals(listOf(AlertDetailSingleValue("Authentication method name", "Okta")), summary.values)
    }

    @Test
    fun `no summary for an alert type the platform has none for, or an unknown platform`() {
        // On jira, LOGGING_ENABLED yields no summary.
        assertNull(summaryProvider("jira").getSummary(alert(AlertType.LOGGING_ENABLED)))
        // An unrecognised platform id yields no summary even for a type the other tests summarise.
        assertNull(summaryProvider("fecru").getSummary(alert(AlertType.APP_INSTALLED)))
    }

    @Test
    fun `summaries of two alert types asked for at once on a fresh provider are both built`() {
        // Opened by the first thread once it is inside getPlatformId, so the main thread knows the
        // first request is under way.
        val firstDefining = CountDownLatch(1)
        // Released by the main thread after its own summary is built, letting the paused first
        // thread continue.
        val secondDone = CountDownLatch(1)
        val jira = HostApplicationProperties("jira", "https://jira.example.com/jira")
        // the first request stays inside its definition's lookup until the second request is done
        val properties = object : ApplicationProperties by jira {
            override fun getPlatformId(): String {
                // The count check pauses only the first call from the thread named "first"; every
                // later call, from any thread, goes straight through.
                if (Thread.currentThread().name == "first" && firstDefining.count > 0) {
                    firstDefining.countDown()
                    // The one-second limit lets the first thread carry on even if the second
                    // request cannot finish while it waits, so the test cannot hang here.
                    secondDone.await(1, TimeUnit.SECONDS)
                }
                return jira.platformId
            }
        }
        val provider = AlertSummaryProvider(properties, i18nResolver, LocaleResolver { Locale.ENGLISH }, users)
        // Written on the other thread; reading it only after join makes that write visible here.
        var first: AlertSummary? = null
        val firstRequest = thread(name = "first") { first = provider.getSummary(alert(AlertType.APP_INSTALLED, "plugin.name" to "Tempo")) }

        firstDefining.await()
        // This second request, for another alert type, runs on the main thread while the first is
        // still paused inside the provider.
        assertNotNull(provider.getSummary(alert(AlertType.ALLOWLIST_ENABLED)))
        secondDone.countDown()
        firstRequest.join()

        // The plugin name is the first summary's only argument; if it got no summary, first?.args
        // is null and this fails.
        assertEquals(listOf("Tempo"), first?.args)
    }
}
