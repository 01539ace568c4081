package com.atlassian.lighthouse.database.dao

import javax.sql.DataSource

/**
 * Keeps the plugin's scheduled jobs and the time each last ran successfully.
 */
class ScheduleJobManager(
    private val dataSource: DataSource
) {
    /**
     * Records a job; a job recorded before keeps its last run.
     */
    fun createScheduleJob(jobKey: String, lastRun: Long?) {
        dataSource.update(
            "INSERT INTO $SCHEDULE_JOB_TABLE (JOB_KEY, LAST_RUN) SELECT CAST(? AS VARCHAR), CAST(? AS BIGINT) " +
                "WHERE NOT EXISTS (SELECT 1 FROM $SCHEDULE_JOB_TABLE WHERE JOB_KEY = ?)",
            jobKey, lastRun, jobKey
        )
    }

    /**
     * Epoch milliseconds of the job's last successful run, null before its first.
     */
    fun getLastTimeJobRunSuccessfully(jobKey: String): Long? =
        dataSource.query("SELECT LAST_RUN FROM $SCHEDULE_JOB_TABLE WHERE JOB_KEY = ?", jobKey) { resultSet ->
            if (resultSet.next()) resultSet.getObject(1) as Long? else null
        }

    fun updateLastTimeJobRunSuccessfully(jobKey: String, lastRun: Long) {
        dataSource.update("UPDATE $SCHEDULE_JOB_TABLE SET LAST_RUN = ? WHERE JOB_KEY = ?", lastRun, jobKey)
    }

    companion object {
        const val SCHEDULE_JOB_TABLE = "LIGHTHOUSE_SCHEDULE_JOB"
    }
}
