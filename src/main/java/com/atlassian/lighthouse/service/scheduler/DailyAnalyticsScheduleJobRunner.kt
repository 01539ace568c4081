/*
 * Schedules and runs a cluster-wide cron job that publishes alert statistics for the period since
 * the job's last successful run. scheduleJob replaces any jobs registered under KEY with one job
 * built from the configured cron expression, and the scheduler then calls runJob. runJob reads the
 * last-success time stored under KEY's string form, publishes through AlertStatisticsService, and
 * stores the new time only when publishing returns normally.
 */
package com.atlassian.lighthouse.service.scheduler

import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.lighthouse.database.dao.ScheduleJobManager
import com.atlassian.lighthouse.service.statistics.AlertStatisticsService
import com.atlassian.scheduler.JobRunner
import com.atlassian.scheduler.JobRunnerRequest
import com.atlassian.scheduler.JobRunnerResponse
import com.atlassian.scheduler.SchedulerService
import com.atlassian.scheduler.SchedulerServiceException
import com.atlassian.scheduler.caesium.cron.parser.CronExpressionParser
import com.atlassian.scheduler.config.JobConfig
import com.atlassian.scheduler.config.JobRunnerKey
import com.atlassian.scheduler.config.RunMode
import com.atlassian.scheduler.config.Schedule
import com.atlassian.scheduler.cron.CronSyntaxException
import java.lang.invoke.MethodHandles
import java.util.Date
import org.slf4j.LoggerFactory

class DailyAnalyticsScheduleJobRunner(
    private val alertStatisticsService: AlertStatisticsService,
    private val scheduleJobManager: ScheduleJobManager,
    private val schedulerService: SchedulerService,
    private val lighthouseConfig: LighthouseConfig,
) : JobRunner {
    /**
     * Run send statistics job.
     * Pull statistics since the last successful run.
     * If succeeded, record the run time for this job.
     */
    override fun runJob(request: JobRunnerRequest): JobRunnerResponse? {
        // Get the current timestamp
        val scheduledAtEpoch = Date().toInstant().toEpochMilli()
        // With no recorded success the window starts at epoch 0, so the first run counts every
        // alert.
        val startFromEpoch = scheduleJobManager.getLastTimeJobRunSuccessfully(KEY.toString()) ?: 0L

        return try {
            // If publishing throws, the timestamp update below is skipped, so the next run starts
            // again from the same earlier time.
            alertStatisticsService.getAndPublishAlertStatistics(scheduledAtEpoch, startFromEpoch)
            // update the scheduler
            scheduleJobManager.updateLastTimeJobRunSuccessfully(KEY.toString(), scheduledAtEpoch)
            JobRunnerResponse.success("Lighthouse statistics sent successfully")
        } catch (e: Exception) {
            // The exception becomes a failed response for the scheduler instead of being rethrown.
            JobRunnerResponse.failed("Failed to send Lighthouse statistics: " + e.message)
        }
    }

    /**
     * Start a new daily analytics event schedule job.
     * Un-schedule all previous jobs with the same [KEY].
     */
    @Throws(SchedulerServiceException::class)
    fun scheduleJob() {
        // unschedule all before creating a new one
        schedulerService.getJobsByJobRunnerKey(KEY).forEach {
            logger.debug("[Atlassian Lighthouse] Un-scheduling job: ${it.jobId}")
            // Clearing every job for this key first means repeated calls leave a single schedule
            // rather than adding another.
            schedulerService.unscheduleJob(it.jobId)
        }

        val cronExpression = lighthouseConfig.analyticsJobRunSchedule
        logger.debug("[Atlassian Lighthouse] Try applying cron settings: $cronExpression")
        // Existing jobs are already gone at this point, so an invalid expression leaves no job
        // scheduled.
        try {
            // parse the cron expression first to fail fast.
            CronExpressionParser.parse(cronExpression)
            schedulerService.scheduleJobWithGeneratedId(
                JobConfig.forJobRunnerKey(KEY)
                    .withRunMode(RunMode.RUN_ONCE_PER_CLUSTER)
                    .withSchedule(Schedule.forCronExpression(cronExpression)),
            )
            // This is reached only after the scheduler has accepted the job.
            scheduleJobManager.createScheduleJob(KEY.toString(), null)
        } catch (e: CronSyntaxException) {
            // This branch must come before the general Exception branch, or it would never match.
            logger.error("[Atlassian Lighthouse] Failed to start Lighthouse DailyAnalyticsScheduleJobRunner - Invalid cron settings: $cronExpression")
            throw e
        } catch (e: Exception) {
            logger.error("[Atlassian Lighthouse] Failed to start Lighthouse DailyAnalyticsScheduleJobRunner", e)
            throw e
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass())
        /**
         * The class name serves as both the scheduler key and, through toString, the stored
         * last-success key, so renaming the class changes both.
         */
        val KEY = JobRunnerKey.of(DailyAnalyticsScheduleJobRunner::class.java.name)!!
    }
}
