/*
 * Runs the daily analytics job on AnalyticsTestHost after seeding three alerts, then checks the
 * job's outcome, the events it publishes and its scheduling. A run publishes one triggered event
 * holding its window start and schedule time, plus success events that each carry a name and a
 * count; counts() folds these into a map. The tests cover two runs in a row, a statistics query
 * that fails, and a bad cron expression supplied through a system property.
 */
package com.atlassian.lighthouse.service.scheduler

import com.atlassian.lighthouse.AnalyticsTestHost
import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.security.detector.AlertStatus
import com.atlassian.lighthouse.security.detector.AlertType
import com.atlassian.lighthouse.service.event.DailyAnalyticsScheduleFailedEvent
import com.atlassian.lighthouse.service.event.DailyAnalyticsScheduleSuccessEvent
import com.atlassian.lighthouse.service.event.DailyAnalyticsScheduleTriggeredEvent
import com.atlassian.scheduler.cron.CronSyntaxException
import com.atlassian.scheduler.status.RunOutcome
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class DailyAnalyticsScheduleJobRunnerTest {
    private val host = AnalyticsTestHost()
    /**
     * Fixed once per test; the seeded alerts are stamped one or two seconds before it.
     */
    private val now = System.currentTimeMillis()

    @BeforeEach
    fun start() {
        host.launcher.onStart()
        host.insertAlert(AlertType.APP_INSTALLED, AlertStatus.OPEN, now - 2000)
        host.insertAlert(AlertType.APP_INSTALLED, AlertStatus.EXPECTED, now - 1000)
        host.insertAlert(AlertType.ADMIN_GROUP_DELETED, AlertStatus.OPEN, now - 1000)
    }

    /**
     * If two success events share a name, associate keeps the later count.
     */
    private fun counts() = host.events.filterIsInstance<DailyAnalyticsScheduleSuccessEvent>().associate { it.name to it.count }

    @Test
    fun `publishes the counts per type since the last run and per status overall`() {
        assertEquals(RunOutcome.SUCCESS, host.runScheduledJob().runOutcome)
        val firstRun = host.events.filterIsInstance<DailyAnalyticsScheduleTriggeredEvent>().single()
        // The first run starts its window at 0, so all three seeded alerts fall inside it.
        assertEquals(0, firstRun.startFrom)
        // daily-total and the per-type counts cover the window: app-installed has 2 and
        // admin-group-deleted has 1. total and the AlertStatus counts cover every alert: OPEN has
        // 2 and EXPECTED has 1.
        assertEquals(
            mapOf(
                "daily-total" to 3L, "admin-group-deleted" to 1L, "app-installed" to 2L,
                "total" to 3L, "AlertStatus.EXPECTED" to 1L, "AlertStatus.OPEN" to 2L,
            ),
            counts(),
        )

        // Clearing the events means single() and counts() below see only the second run's events.
        host.events.clear()
        // Stamped just after the first run's scheduledAt, so the alert lands in the second run's
        // window.
        host.insertAlert(AlertType.APP_INSTALLED, AlertStatus.TRUE_POSITIVE, firstRun.scheduledAt + 1)
        host.runScheduledJob()

        // The second window starts at the first run's scheduledAt.
        assertEquals(firstRun.scheduledAt, host.events.filterIsInstance<DailyAnalyticsScheduleTriggeredEvent>().single().startFrom)
        // The daily counts now hold only the new alert, and admin-group-deleted has no entry
        // because none of its alerts fell in this window. The overall counts grow to 4, adding
        // TRUE_POSITIVE 1.
        assertEquals(
            mapOf(
                "daily-total" to 1L, "app-installed" to 1L,
                "total" to 4L, "AlertStatus.EXPECTED" to 1L, "AlertStatus.OPEN" to 2L, "AlertStatus.TRUE_POSITIVE" to 1L,
            ),
            counts(),
        )
    }

    @Test
    fun `a failing statistics query gives a failed response and event, and keeps the last run`() {
        // Removing the alert table makes the statistics query fail.
        host.execute("DROP TABLE LIGHTHOUSE_ALERT")

        val response = host.runScheduledJob()

        assertEquals(RunOutcome.FAILED, response.runOutcome)
        assertTrue(response.message.startsWith("Failed to send Lighthouse statistics"))
        assertEquals(1, host.events.filterIsInstance<DailyAnalyticsScheduleFailedEvent>().size)
        // After the failure, no successful run time is recorded under the job's key.
        assertEquals(null, host.scheduleJobManager.getLastTimeJobRunSuccessfully(DailyAnalyticsScheduleJobRunner.KEY.toString()))
    }

    @Test
    fun `scheduleJob refuses a bad cron expression and keeps no job`() {
        // scheduleJob reads the schedule from this property; clearing it in finally keeps the bad
        // value away from other tests.
        System.setProperty(LighthouseConfig.ANALYTICS_JOB_RUN_SCHEDULE_PROPERTY, "every day at one")
        try {
            assertThrows(CronSyntaxException::class.java) { host.jobRunner.scheduleJob() }
        } finally {
            System.clearProperty(LighthouseConfig.ANALYTICS_JOB_RUN_SCHEDULE_PROPERTY)
        }
        // After the refusal, no job is left scheduled.
        assertTrue(host.scheduledJobs().isEmpty())
    }
}
