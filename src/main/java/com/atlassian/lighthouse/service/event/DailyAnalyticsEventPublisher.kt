package com.atlassian.lighthouse.service.event

import com.atlassian.event.api.EventPublisher

/**
 * Analytics event: the daily statistics job started, for the alerts since [startFrom].
 */
data class DailyAnalyticsScheduleTriggeredEvent(val scheduledAt: Long, val startFrom: Long)

/**
 * Analytics event: one count of the daily statistics.
 */
data class DailyAnalyticsScheduleSuccessEvent(val name: String, val count: Long, val scheduledAt: Long, val startFrom: Long)

/**
 * Analytics event: the daily statistics could not be collected.
 */
data class DailyAnalyticsScheduleFailedEvent(val scheduledAt: Long, val startFrom: Long)

class DailyAnalyticsEventPublisher(
    private val eventPublisher: EventPublisher
) {
    fun publishScheduleTriggeredAnalyticEvent(scheduledAt: Long, startFrom: Long) {
        eventPublisher.publish(DailyAnalyticsScheduleTriggeredEvent(scheduledAt, startFrom))
    }

    fun publishScheduleSuccessAnalyticEvent(name: String, count: Long, scheduledAt: Long, startFrom: Long) {
        eventPublisher.publish(DailyAnalyticsScheduleSuccessEvent(name, count, scheduledAt, startFrom))
    }

    fun publishScheduleFailedAnalyticEvent(scheduledAt: Long, startFrom: Long) {
        eventPublisher.publish(DailyAnalyticsScheduleFailedEvent(scheduledAt, startFrom))
    }
}
