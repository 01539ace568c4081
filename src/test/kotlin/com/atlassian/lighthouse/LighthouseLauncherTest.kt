/*
 * Checks that starting the launcher schedules the daily analytics job with the default cron and
 * cluster run mode and records it without a last run. It also checks that a restart swaps the
 * scheduled job but keeps the recorded run time.
 */
package com.atlassian.lighthouse

import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.service.scheduler.DailyAnalyticsScheduleJobRunner
import com.atlassian.scheduler.config.RunMode
import com.atlassian.scheduler.status.RunOutcome
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class LighthouseLauncherTest {
    private val host = AnalyticsTestHost()
    private val jobKey = DailyAnalyticsScheduleJobRunner.KEY.toString()

    @Test
    fun `start registers, schedules and records the daily analytics job, which then runs`() {
        host.launcher.onStart()

        val job = host.scheduledJobs().single()
        assertEquals(LighthouseConfig.DEFAULT_ANALYTICS_JOB_RUN_SCHEDULE, job.jobConfig.schedule.cronExpression)
        assertEquals(RunMode.RUN_ONCE_PER_CLUSTER, job.jobConfig.runMode)
        // Recording the job sets no last run until the job succeeds.
        assertNull(host.scheduleJobManager.getLastTimeJobRunSuccessfully(jobKey))

        assertEquals(RunOutcome.SUCCESS, host.runScheduledJob().runOutcome)
        val lastRun = host.scheduleJobManager.getLastTimeJobRunSuccessfully(jobKey)!!

        // a restart replaces the scheduled job and keeps the time of the last run
        host.launcher.onStart()
        // A new job id shows the scheduled job was replaced, not reused.
        assertNotEquals(job.jobId, host.scheduledJobs().single().jobId)
        assertEquals(lastRun, host.scheduleJobManager.getLastTimeJobRunSuccessfully(jobKey))
    }
}
