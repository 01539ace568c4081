package com.atlassian.lighthouse.database.query

import java.time.Instant

/**
 * Selects the stored alerts: those created after [createdAfter], or all of them.
 */
data class AlertsQuery(
    val createdAfter: Instant? = null,
)
