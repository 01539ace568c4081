package com.atlassian.lighthouse.notification

import com.atlassian.event.api.EventPublisher

/**
 * Analytics event: the e-mail about an alert could not be sent.
 */
data class AuditNotificationFailedAnalyticEvent(val alertTypeId: String, val alertUuid: String)

class AuditNotificationEventPublisher(
    private val eventPublisher: EventPublisher
) {
    fun publishAuditNotificationFailedAnalyticEvent(alertTypeId: String, alertUuid: String) {
        eventPublisher.publish(AuditNotificationFailedAnalyticEvent(alertTypeId, alertUuid))
    }
}
