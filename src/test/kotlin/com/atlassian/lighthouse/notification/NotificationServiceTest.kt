/*
 * Runs the real notification chain, from alert to mail template, rendering, mail server and audit
 * record. It works over in-memory users, a properties-file i18n resolver, a renderer that prints
 * the template name and data, and a mail server that keeps what it sends. Each test picks the mail
 * server and user directory, sends one alert and checks the recipients, the rendered body, the
 * audit event and any analytics event. Recipients come from the security group, or from the system
 * administrators when the group has no valid address.
 */
package com.atlassian.lighthouse.notification

import com.atlassian.audit.api.AuditService
import com.atlassian.audit.entity.AuditEvent
import com.atlassian.event.api.EventPublisher
import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.database.entities.ThreatEventEntity
import com.atlassian.lighthouse.i18n.EmailAlertTypeI18nMapper
import com.atlassian.lighthouse.notification.mail.MailService
import com.atlassian.lighthouse.notification.template.MailTemplateFactory
import com.atlassian.lighthouse.notification.template.MailTemplateRenderer
import com.atlassian.lighthouse.resource.EmailResourceProvider
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.lighthouse.security.detector.EmailStatus
import com.atlassian.lighthouse.service.user.SecurityUserService
import com.atlassian.mail.MailException
import com.atlassian.mail.server.MailServerManager
import com.atlassian.mail.server.SMTPMailServer
import com.atlassian.soy.renderer.SoyTemplateRenderer
import host.HostApplicationProperties
import host.InMemoryUserDirectory
import host.PrintingMailServer
import host.PropertiesI18nResolver
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationServiceTest {
    private val securityGroup = LighthouseConfig.DEFAULT_SECURITY_GROUP_NAME
    /**
     * The only two security group members have addresses that fail the e-mail pattern, one blank
     * and one without an at sign, so by default the group yields nobody and the first user,
     * flagged true, is the fallback recipient.
     */
    private val users = InMemoryUserDirectory().apply {
        addUser("alice", "Alice Admin", "alice@example.com", true)
        addUser("eve", "Eve Blank", " ", false, securityGroup)
        addUser("mal", "Mal Formed", "mal.example.com", false, securityGroup)
    }
    private val auditEvents = mutableListOf<AuditEvent>()
    private val analyticsEvents = mutableListOf<Any>()
    private val mailServer = PrintingMailServer()

    /**
     * Built afresh per call so one test can try several mail servers; a null server stands for
     * none configured.
     */
    private fun notificationService(mailServer: SMTPMailServer?, users: InMemoryUserDirectory = this.users): NotificationService {
        val applicationProperties = HostApplicationProperties("jira", "https://jira.example.com/jira")
        val i18nResolver = PropertiesI18nResolver("lighthouse-i18n.properties")
        val alertTypeI18nMapper = EmailAlertTypeI18nMapper(i18nResolver)
        // The stub Soy renderer returns the template name followed by the data map, which lets the
        // body assertions read the rendered parameters.
        return NotificationService(
            AuditNotificationService(AuditNotificationEventPublisher(EventPublisher { analyticsEvents += it }), AuditService { auditEvents += it }, i18nResolver),
            MailService(
                MailServerManager { mailServer },
                MailTemplateRenderer(
                    alertTypeI18nMapper,
                    SoyTemplateRenderer { _, templateName, data -> "$templateName $data" },
                    EmailResourceProvider(applicationProperties),
                ),
            ),
            MailTemplateFactory(alertTypeI18nMapper, i18nResolver, applicationProperties),
            SecurityUserService(LighthouseConfig(), users, users),
        )
    }

    /**
     * A one-event alert whose single extra attribute becomes the appName value in both the mail
     * and the audit record.
     */
    private val appInstalled = AlertEntity(7, "uuid-7", AlertType.APP_INSTALLED, listOf(ThreatEventEntity(mapOf("plugin.name" to "Calendar"))))

    /**
     * Audit attributes keyed by i18n label, for comparing as a map.
     */
    private fun AuditEvent.attributes() = extraAttributes.associate { it.nameI18nKey to it.value }

    @Test
    fun `mails the security group's valid addresses and audits the mail as sent`() {
        // Two valid members make the group the recipient list, so the fallback is not used.
        users.addUser("sam", "Sam Security", "sam@example.com", false, securityGroup)
        users.addUser("sue", "Sue Security", "sue@example.com", false, securityGroup)

        assertEquals(EmailStatus.SENT, notificationService(mailServer).sendEmailNotification(appInstalled))

        val email = mailServer.sentEmails.single()
        // The mail header joins recipients with a comma only, while the audit attribute below uses
        // a comma and a space.
        assertEquals("sam@example.com,sue@example.com", email.to)
        assertEquals("Security alert: App installed", email.subject)
        assertTrue(email.body.startsWith("lighthouse.email.alert {alertType=lighthouse.alert.type.app-installed, alertId=7, alertUUID=uuid-7"))
        assertTrue(email.body.contains("alertSpecificLabelToValueMap={appName=[Calendar]}, commonLabelToValueMap={instanceUrl=https://jira.example.com/jira}"))
        val audit = auditEvents.single()
        assertEquals("lighthouse.email.notification.action.sent", audit.type.actionI18nKey)
        assertEquals(
            mapOf(
                "lighthouse.email.label.alertName" to "app-installed",
                "lighthouse.email.label.alertId" to "7",
                "lighthouse.email.label.alertUUID" to "uuid-7",
                "lighthouse.email.label.subject" to "Security alert: App installed",
                "lighthouse.email.notification.recipients" to "sam@example.com, sue@example.com",
                "lighthouse.email.label.instanceUrl" to "https://jira.example.com/jira",
                "lighthouse.email.label.appName" to "Calendar",
            ),
            audit.attributes(),
        )
    }

    @Test
    fun `mails the system admins when the security group has no valid address, with old and new values`() {
        val setting = ChangedValueSettings.CONFIGURATION_VALUE
        // A configuration change alert carrying both the old and the new value.
        val alert = AlertEntity(8, "uuid-8", AlertType.CONFIGURATION_CHANGED, listOf(ThreatEventEntity(mapOf(setting.from to "off", setting.to to "on"))))

        assertEquals(EmailStatus.SENT, notificationService(mailServer).sendEmailNotification(alert))

        assertEquals("alice@example.com", mailServer.sentEmails.single().to)
        // The audit record shows the two values joined by an arrow, old value first.
        assertEquals("off → on", auditEvents.single().attributes()["lighthouse.email.label.configurationValue"])
    }

    @Test
    fun `a mail that can't be sent is audited as failed and reported to analytics`() {
        // Both a missing mail server and one that throws on send must give the same failure
        // handling.
        val failingServer = SMTPMailServer { throw MailException("connection refused") }
        for (server in listOf(null, failingServer)) {
            auditEvents.clear()
            analyticsEvents.clear()

            assertEquals(EmailStatus.FAILED, notificationService(server).sendEmailNotification(appInstalled))

            val audit = auditEvents.single()
            assertEquals("lighthouse.email.notification.action.failed", audit.type.actionI18nKey)
            // The failed audit still names the fallback recipient that would have been mailed.
            assertEquals("alice@example.com", audit.attributes()["lighthouse.email.notification.recipients"])
            assertEquals(listOf(AuditNotificationFailedAnalyticEvent("app-installed", "uuid-7")), analyticsEvents)
        }
    }

    @Test
    fun `no recipients at all fails without mailing or auditing`() {
        // An empty directory gives neither group members nor system administrators, so there is no
        // one to mail.
        val service = notificationService(mailServer, InMemoryUserDirectory())

        assertEquals(EmailStatus.FAILED, service.sendEmailNotification(appInstalled))

        // With no recipients the service fails before sending or auditing.
        assertTrue(mailServer.sentEmails.isEmpty() && auditEvents.isEmpty())
    }
}
