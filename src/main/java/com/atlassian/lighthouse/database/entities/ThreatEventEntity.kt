package com.atlassian.lighthouse.database.entities

/**
 * An audit event that contributed to an alert, with the attributes that its detector extracted.
 */
data class ThreatEventEntity(
    val extraAttributes: Map<String, String>,
)
