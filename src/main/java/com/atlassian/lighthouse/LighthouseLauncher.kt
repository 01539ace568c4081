/*
 * Starts the plugin when the host enables it: onStart creates the tables from the schema resource,
 * registers the daily analytics runner under its key, and then has the runner schedule its job.
 */
package com.atlassian.lighthouse

import com.atlassian.lighthouse.database.dao.update
import com.atlassian.lighthouse.service.scheduler.DailyAnalyticsScheduleJobRunner
import com.atlassian.sal.api.lifecycle.LifecycleAware
import com.atlassian.scheduler.SchedulerService
import org.slf4j.LoggerFactory
import java.lang.invoke.MethodHandles
import javax.sql.DataSource

/**
 * The plugin's start: the host calls [onStart] once the plugin is enabled.
 */
class LighthouseLauncher(
    private val dataSource: DataSource,
    private val schedulerService: SchedulerService,
    private val dailyAnalyticsScheduleJobRunner: DailyAnalyticsScheduleJobRunner,
) : LifecycleAware {

    override fun onStart() {
        createTables()
        schedulerService.registerJobRunner(DailyAnalyticsScheduleJobRunner.KEY, dailyAnalyticsScheduleJobRunner)
        dailyAnalyticsScheduleJobRunner.scheduleJob()
        logger.info("[Atlassian Lighthouse] - plugin started")
    }

    private fun createTables() {
        val schema = javaClass.getResource(SCHEMA_RESOURCE)!!.readText()
        // Each piece between semicolons runs as its own update, and blank pieces, such as the text
        // after the final semicolon, are skipped. A semicolon inside a literal would split that
        // statement.
        schema.split(";").filter { it.isNotBlank() }.forEach { dataSource.update(it) }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass())
        private const val SCHEMA_RESOURCE = "/lighthouse-schema.sql"
    }
}
