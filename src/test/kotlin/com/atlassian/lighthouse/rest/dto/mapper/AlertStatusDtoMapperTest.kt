/*
 * Checks that the mapper turns each AlertStatus constant's name back into that same constant, and
 * that it rejects the string "CLOSED" with IllegalArgumentException.
 */
package com.atlassian.lighthouse.rest.dto.mapper

import com.atlassian.lighthouse.security.detector.AlertStatus
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class AlertStatusDtoMapperTest {
    private val mapper = AlertStatusDtoMapper()

    @Test
    fun `each status string maps to its status`() {
        AlertStatus.entries.forEach { assertEquals(it, mapper.fromStringToAlertStatus(it.name)) }
    }

    @Test
    fun `unknown status string is rejected`() {
        assertThrows(IllegalArgumentException::class.java) { mapper.fromStringToAlertStatus("CLOSED") }
    }
}
