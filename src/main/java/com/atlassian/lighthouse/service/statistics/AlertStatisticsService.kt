package com.atlassian.lighthouse.service.statistics

import com.atlassian.lighthouse.database.dao.AlertStatisticsManager
import com.atlassian.lighthouse.database.query.AlertsQuery
import com.atlassian.lighthouse.service.event.DailyAnalyticsEventPublisher
import java.time.Instant

/**
 * Publishes alert type counts for the current window and alert status counts across all alerts.
 */
class AlertStatisticsService(
    private val alertStatisticsManager: AlertStatisticsManager,
    private val dailyAnalyticsEventPublisher: DailyAnalyticsEventPublisher,
) {
    /**
     * Get alert statistics and publish them into analytics platform
     */
    fun getAndPublishAlertStatistics(scheduledAtEpoch: Long, startFromEpoch: Long) {
        // Sent before the try, so a failure here is not followed by a failed event.
        dailyAnalyticsEventPublisher.publishScheduleTriggeredAnalyticEvent(scheduledAtEpoch, startFromEpoch)
        try {
            // collect alert type statistics
            val alertTypeStats = alertStatisticsManager.getAlertTypeStatistics(AlertsQuery(createdAfter = Instant.ofEpochMilli(startFromEpoch)))
            // alert type statistics: add one extra entry to hold the total count
            dailyAnalyticsEventPublisher.publishScheduleSuccessAnalyticEvent(
                "daily-total",
                alertTypeStats.totalAlerts,
                scheduledAtEpoch,
                startFromEpoch,
            )
            // break down for each alert type
            alertTypeStats.alertCountByType.forEach {
                dailyAnalyticsEventPublisher.publishScheduleSuccessAnalyticEvent(
                    it.key,
                    it.value,
                    scheduledAtEpoch,
                    startFromEpoch,
                )
            }

            // collect alert status statistics
            val alertStatusStats = alertStatisticsManager.getAlertStatusStatistics(AlertsQuery())
            // alert status statistics: add one extra entry to hold the total count
            dailyAnalyticsEventPublisher.publishScheduleSuccessAnalyticEvent(
                "total",
                alertStatusStats.totalAlerts,
                scheduledAtEpoch,
                0,
            )
            // break down for each alert status
            alertStatusStats.alertCountByStatus.forEach {
                // The "AlertStatus." prefix keeps status keys apart from alert type keys.
                dailyAnalyticsEventPublisher.publishScheduleSuccessAnalyticEvent(
                    "AlertStatus.${it.key.name}",
                    it.value,
                    scheduledAtEpoch,
                    0,
                )
            }
        } catch (e: Exception) {
            // Success events already sent stay published. Rethrowing lets the job runner report
            // failure and keep the previous start time.
            dailyAnalyticsEventPublisher.publishScheduleFailedAnalyticEvent(scheduledAtEpoch, startFromEpoch)
            // re-throw the exception
            throw e
        }
    }
}
