/*
 * Runs the plugin in one process the way a host would: it builds the host services from in-memory
 * and printing implementations, wires the plugin's classes to them, and calls
 * LighthouseLauncher.onStart. The order of calls matters, because onStart creates the tables and
 * registers the daily analytics job, so the alert rows can only be inserted and the job looked up
 * after it. The inserted rows land in the table that AlertStatisticsManager counts, and the job
 * runner reaches them through the same data source. An AlertEntity built in memory, not read from
 * the table, then goes through NotificationService and AlertSummaryProvider, and both results are
 * printed.
 */
package com.atlassian.lighthouse.example

import com.atlassian.audit.api.AuditService
import com.atlassian.event.api.EventPublisher
import com.atlassian.lighthouse.LighthouseLauncher
import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.database.dao.AlertStatisticsManager
import com.atlassian.lighthouse.database.dao.ScheduleJobManager
import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.database.entities.ThreatEventEntity
import com.atlassian.lighthouse.i18n.EmailAlertTypeI18nMapper
import com.atlassian.lighthouse.notification.AuditNotificationEventPublisher
import com.atlassian.lighthouse.notification.AuditNotificationService
import com.atlassian.lighthouse.notification.NotificationService
import com.atlassian.lighthouse.notification.mail.MailService
import com.atlassian.lighthouse.notification.template.MailTemplateFactory
import com.atlassian.lighthouse.notification.template.MailTemplateRenderer
import com.atlassian.lighthouse.resource.EmailResourceProvider
import com.atlassian.lighthouse.rest.i18n.AlertSummaryProvider
import com.atlassian.lighthouse.security.detector.AlertStatus
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.lighthouse.service.event.DailyAnalyticsEventPublisher
import com.atlassian.lighthouse.service.scheduler.DailyAnalyticsScheduleJobRunner
import com.atlassian.lighthouse.service.statistics.AlertStatisticsService
import com.atlassian.lighthouse.service.user.SecurityUserService
import com.atlassian.mail.server.MailServerManager
import com.atlassian.sal.api.message.LocaleResolver
import com.atlassian.soy.renderer.SoyTemplateRenderer
import host.HostApplicationProperties
import host.InMemorySchedulerService
import host.InMemoryUserDirectory
import host.PrintingMailServer
import host.PropertiesI18nResolver
import org.h2.jdbcx.JdbcDataSource
import java.util.Locale
import java.util.UUID

/**
 * Plays the host (Jira, Confluence or Bitbucket, from the first argument): creates its services and the plugin's
 * classes, starts the plugin, fires its scheduled job, and mails and summarizes one alert.
 */
fun main(args: Array<String>) {
    // With no argument the platform is jira. The value becomes the host name and context path of
    // the base URL, and the prefix of the admin group named in the threat event below.
    val platform = args.firstOrNull() ?: "jira"

    // The host's services
    val applicationProperties = HostApplicationProperties(platform, "https://$platform.example.com/$platform")
    // Every i18n key the plugin asks for, including alert type names and the e-mail subject, is
    // looked up through this one resolver.
    val i18nResolver = PropertiesI18nResolver("lighthouse-i18n.properties")
    val localeResolver = LocaleResolver { Locale.ENGLISH }
    val users = InMemoryUserDirectory().apply {
        addUser("alice", "Alice Admin", "alice@example.com", true)
        // Only sam joins the group that LighthouseConfig names while the lighthouse.security.group
        // system property is unset; setting that property leaves the configured group without
        // members here.
        addUser("sam", "Sam Security", "sam@example.com", false, LighthouseConfig.DEFAULT_SECURITY_GROUP_NAME)
        addUser("bob", "Bob Builder", "bob@example.com", false)
    }
    val auditService = AuditService { println("[host audit log] $it") }
    val eventPublisher = EventPublisher { println("[host analytics] $it") }
    val mailServer = PrintingMailServer()
    val schedulerService = InMemorySchedulerService()
    // Instead of HTML, this renderer returns the template name followed by the data map, so the
    // rendered body shows the raw parameters.
    val soyTemplateRenderer = SoyTemplateRenderer { _, templateName, data -> "$templateName $data" }
    // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive until the JVM exits. Each DataSource
    // call opens and closes its own connection, so without it the tables would vanish once
    // created.
    val dataSource = JdbcDataSource().apply { setURL("jdbc:h2:mem:lighthouse;DB_CLOSE_DELAY=-1") }

    // The plugin's classes, as the host creates them
    val lighthouseConfig = LighthouseConfig()
    val dailyAnalyticsScheduleJobRunner = DailyAnalyticsScheduleJobRunner(
        AlertStatisticsService(AlertStatisticsManager(dataSource), DailyAnalyticsEventPublisher(eventPublisher)),
        ScheduleJobManager(dataSource),
        schedulerService,
        lighthouseConfig,
    )
    val alertTypeI18nMapper = EmailAlertTypeI18nMapper(i18nResolver)
    val notificationService = NotificationService(
        AuditNotificationService(AuditNotificationEventPublisher(eventPublisher), auditService, i18nResolver),
        MailService(
            MailServerManager { mailServer },
            MailTemplateRenderer(alertTypeI18nMapper, soyTemplateRenderer, EmailResourceProvider(applicationProperties)),
        ),
        MailTemplateFactory(alertTypeI18nMapper, i18nResolver, applicationProperties),
        SecurityUserService(lighthouseConfig, users, users),
    )
    val alertSummaryProvider = AlertSummaryProvider(applicationProperties, i18nResolver, localeResolver, users)

    LighthouseLauncher(dataSource, schedulerService, dailyAnalyticsScheduleJobRunner).onStart()

    // Alerts that the plugin's detectors stored
    dataSource.connection.use { connection ->
        listOf(
            AlertType.ADMIN_USER_ADDED_TO_GROUP to AlertStatus.OPEN,
            AlertType.ADMIN_USER_ADDED_TO_GROUP to AlertStatus.INVESTIGATING,
            AlertType.APP_INSTALLED to AlertStatus.OPEN,
        ).forEach { (alertType, status) ->
            connection.prepareStatement(
                "INSERT INTO LIGHTHOUSE_ALERT (UUID, ALERT_TYPE, STATUS, CREATED) VALUES (?, ?, ?, ?)"
            ).use {
                it.setString(1, UUID.randomUUID().toString())
                // ALERT_TYPE holds the type's id and STATUS the enum name, which are the forms
                // AlertStatisticsManager groups by and parses back with AlertStatus.valueOf. These
                // rows give type counts of 2 and 1, status counts OPEN 2 and INVESTIGATING 1, and
                // a total of 3.
                it.setString(2, alertType.id)
                it.setString(3, status.name)
                // CREATED is in epoch milliseconds, the unit the createdAfter filter compares
                // against.
                it.setLong(4, System.currentTimeMillis())
                it.executeUpdate()
            }
        }
    }

    // The host's clock fires the scheduled job
    val job = schedulerService.getJobsByJobRunnerKey(DailyAnalyticsScheduleJobRunner.KEY).single()
    // single() throws unless exactly one job carries the runner's key.
    println("[host scheduler] ${job.jobConfig.schedule}: ${schedulerService.runJob(job.jobId)}")

    // A detector raises an alert
    val alert = AlertEntity(
        id = 1,
        uuid = UUID.randomUUID().toString(),
        alertType = AlertType.ADMIN_USER_ADDED_TO_GROUP,
        threatEvents = listOf(
            ThreatEventEntity(mapOf("admin.username" to "bob", "admin.group.name" to "$platform-administrators"))
        ),
    )
    // The threat event carries the admin.username and admin.group.name attributes that
    // AdminUserGroupPermissionModifiedTemplateParameters reads; the id 1 is not tied to any
    // inserted row.
    println("[host] e-mail notification: ${notificationService.sendEmailNotification(alert)}")
    println("[host] alert summary: ${alertSummaryProvider.getSummary(alert)}")
}
