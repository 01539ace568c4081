/*
 * Counts alert rows grouped by one column, optionally only those created after an instant, and
 * wraps the counts with their total. Both public methods share countAlertsBy.
 */
package com.atlassian.lighthouse.database.dao

import com.atlassian.lighthouse.database.query.AlertsQuery
import com.atlassian.lighthouse.database.query.WhereClause
import com.atlassian.lighthouse.security.detector.AlertStatus
import javax.sql.DataSource

data class AlertTypeStatistics(val totalAlerts: Long, val alertCountByType: Map<String, Long>)

data class AlertStatusStatistics(val totalAlerts: Long, val alertCountByStatus: Map<AlertStatus, Long>)

/**
 * Counts the stored alerts by type and by status.
 */
class AlertStatisticsManager(
    private val dataSource: DataSource
) {
    /**
     * Alert counts keyed by the alert type's id.
     */
    fun getAlertTypeStatistics(query: AlertsQuery): AlertTypeStatistics {
        val alertCountByType = countAlertsBy(ALERT_TYPE_COLUMN, query)
        return AlertTypeStatistics(alertCountByType.values.sum(), alertCountByType)
    }

    fun getAlertStatusStatistics(query: AlertsQuery): AlertStatusStatistics {
        // AlertStatus.valueOf throws IllegalArgumentException if a stored STATUS is not an enum
        // name. Example: rows OPEN, OPEN and INVESTIGATING give {INVESTIGATING=1, OPEN=2} with a
        // total of 3.
        val alertCountByStatus = countAlertsBy(STATUS_COLUMN, query).mapKeys { AlertStatus.valueOf(it.key) }
        return AlertStatusStatistics(alertCountByStatus.values.sum(), alertCountByStatus)
    }

    private fun countAlertsBy(column: String, query: AlertsQuery): Map<String, Long> {
        // Without createdAfter there is no WHERE clause and no parameter, so every row is counted.
        // With it, CREATED must be strictly later than the instant, in epoch milliseconds.
        val whereClause = query.createdAfter?.let { WhereClause.greaterThan(CREATED_COLUMN, it.toEpochMilli()) }
        val where = whereClause?.let { " WHERE ${it.condition}" } ?: ""
        val sql = "SELECT $column, COUNT(*) FROM $ALERT_TABLE$where GROUP BY $column ORDER BY $column"
        return dataSource.query(sql, *listOfNotNull(whereClause?.parameter).toTypedArray()) { resultSet ->
            val counts = linkedMapOf<String, Long>()
            // The linked map keeps the ORDER BY order. An empty table gives an empty map and a
            // total of 0.
            while (resultSet.next()) {
                counts[resultSet.getString(1)] = resultSet.getLong(2)
            }
            counts
        }
    }

    companion object {
        const val ALERT_TABLE = "LIGHTHOUSE_ALERT"
        private const val ALERT_TYPE_COLUMN = "ALERT_TYPE"
        private const val STATUS_COLUMN = "STATUS"
        private const val CREATED_COLUMN = "CREATED"
    }
}
