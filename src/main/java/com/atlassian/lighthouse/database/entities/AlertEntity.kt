package com.atlassian.lighthouse.database.entities

import com.atlassian.lighthouse.security.detector.AlertType

/**
 * An alert raised by a detector, with the audit events (threat events) that triggered it.
 */
data class AlertEntity(
    val id: Long,
    val uuid: String,
    val alertType: AlertType,
    val threatEvents: List<ThreatEventEntity>,
)
