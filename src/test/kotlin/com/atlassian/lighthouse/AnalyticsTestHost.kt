/*
 * Builds the daily analytics job runner, its scheduler, statistics store and job-record store over
 * one private in-memory database, and collects every published analytics event in a list. Tests
 * start the launcher, seed alerts with raw SQL and then drive the scheduler by hand, so the job
 * runs only when a test asks.
 */
package com.atlassian.lighthouse

import com.atlassian.event.api.EventPublisher
import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.database.dao.AlertStatisticsManager
import com.atlassian.lighthouse.database.dao.ScheduleJobManager
import com.atlassian.lighthouse.security.detector.AlertStatus
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.lighthouse.service.event.DailyAnalyticsEventPublisher
import com.atlassian.lighthouse.service.scheduler.DailyAnalyticsScheduleJobRunner
import com.atlassian.lighthouse.service.statistics.AlertStatisticsService
import host.InMemorySchedulerService
import org.h2.jdbcx.JdbcDataSource
import java.util.UUID

/**
 * The host's part for the daily analytics, wired as the example wires it, over a fresh H2 database.
 */
class AnalyticsTestHost {
    /**
     * A random database name gives each host its own database, and DB_CLOSE_DELAY=-1 keeps it
     * alive between connections.
     */
    val dataSource = JdbcDataSource().apply { setURL("jdbc:h2:mem:${UUID.randomUUID()};DB_CLOSE_DELAY=-1") }
    val schedulerService = InMemorySchedulerService()
    /**
     * Filled by the publisher lambda below, in publish order.
     */
    val events = mutableListOf<Any>()
    val scheduleJobManager = ScheduleJobManager(dataSource)
    val jobRunner = DailyAnalyticsScheduleJobRunner(
        AlertStatisticsService(AlertStatisticsManager(dataSource), DailyAnalyticsEventPublisher(EventPublisher { events += it })),
        scheduleJobManager,
        schedulerService,
        LighthouseConfig(),
    )
    val launcher = LighthouseLauncher(dataSource, schedulerService, jobRunner)

    fun insertAlert(alertType: AlertType, status: AlertStatus, created: Long) {
        // Values are spliced into the SQL text, and each row gets a fresh UUID.
        execute("INSERT INTO LIGHTHOUSE_ALERT (UUID, ALERT_TYPE, STATUS, CREATED) VALUES ('${UUID.randomUUID()}', " +
            "'${alertType.id}', '${status.name}', $created)")
    }

    fun execute(sql: String) {
        dataSource.connection.use { connection -> connection.createStatement().use { it.execute(sql) } }
    }

    fun scheduledJobs() = schedulerService.getJobsByJobRunnerKey(DailyAnalyticsScheduleJobRunner.KEY)

    /**
     * Fails unless exactly one analytics job is scheduled.
     */
    fun runScheduledJob() = schedulerService.runJob(scheduledJobs().single().jobId)
}
