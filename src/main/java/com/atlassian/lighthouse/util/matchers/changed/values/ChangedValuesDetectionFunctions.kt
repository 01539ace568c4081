/*
 * Builds matcher attributes by mapping each configured setting's from and to attribute names to
 * the audit entity's old and new value for the configured changed value, dropping nulls.
 */
package com.atlassian.lighthouse.util.matchers.changed.values

import com.atlassian.audit.entity.AuditEntity
import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.matchers.audit.log.getChangedValueFrom
import com.atlassian.lighthouse.matchers.audit.log.getChangedValueTo

object ChangedValuesDetectionFunctions {

    /**
     * When two settings yield the same attribute name, the later config entry's value wins because
     * maps are merged with plus.
     */
    fun getChangedValuesMatcherAttributes(
        changedValuesConfig: Map<String, String>,
        auditEntity: AuditEntity
    ): Map<String, String> {
        // Returning early here also keeps reduce off an empty list, which would throw.
        if (changedValuesConfig.isEmpty() || auditEntity.changedValues.isEmpty()) {
            return emptyMap()
        }

        // Null values are filtered out, so the remaining map only holds non-null values
        @Suppress("UNCHECKED_CAST")
        return changedValuesConfig.entries
            .map { changedValuesConfigEntry ->
                convertToFromToMap(auditEntity, changedValuesConfigEntry)
            }.reduce { accumulator, fromToMap -> accumulator + fromToMap }
            .filterValues { it != null }
            .toMap() as Map<String, String>
    }

    private fun convertToFromToMap(
        auditEntity: AuditEntity,
        changedValuesConfigEntry: Map.Entry<String, String>
    ): Map<String, String?> {
        // Unrecognised keys contribute an empty map, so they add nothing to the merged result.
        val setting = ChangedValueSettings.from(changedValuesConfigEntry.key)
            ?: return emptyMap()
        return mapOf(
            setting.from to auditEntity.getChangedValueFrom(changedValuesConfigEntry.value),
            setting.to to auditEntity.getChangedValueTo(changedValuesConfigEntry.value)
        )
    }
}
