/*
 * Converts a status string from a REST request into an AlertStatus; matching is exact and
 * case-sensitive, so "open" or " OPEN" throws IllegalArgumentException naming the rejected value.
 */
package com.atlassian.lighthouse.rest.dto.mapper

import com.atlassian.lighthouse.security.detector.AlertStatus

class AlertStatusDtoMapper {
    fun fromStringToAlertStatus(status: String): AlertStatus {
        return when (status) {
            "EXPECTED" -> AlertStatus.EXPECTED
            "INVESTIGATING" -> AlertStatus.INVESTIGATING
            "OPEN" -> AlertStatus.OPEN
            "FALSE_POSITIVE" -> AlertStatus.FALSE_POSITIVE
            "TRUE_POSITIVE" -> AlertStatus.TRUE_POSITIVE
            else -> throw IllegalArgumentException("Unknown alert status: $status")
        }
    }
}
