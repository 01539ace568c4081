package com.atlassian.lighthouse.util.matchers.announcement.banner

import com.atlassian.audit.entity.AuditEntity
import com.atlassian.audit.entity.ChangedValue
import com.atlassian.lighthouse.util.matchers.changed.values.ChangedValuesDetectionFunctions

object ConfluenceAnnouncementBannerFunctions {
    /**
     * Check if the audit event creates a new announcement banner
     */
    fun isBannerAdded(auditEntity: AuditEntity): Boolean {
        val announcementBannerValues = getCustomHtmlValues(auditEntity)
        // all() is true on an empty list, so without this guard an event with no banner fields
        // would count as added or updated.
        if (announcementBannerValues.isEmpty()) return false
        // check if all values are added
        return announcementBannerValues.all { isAddedValue(it) }
    }

    /**
     * Check if the audit event deletes the previous announcement banner
     */
    fun isBannerDeleted(auditEntity: AuditEntity): Boolean {
        val announcementBannerValues = getCustomHtmlValues(auditEntity)
        if (announcementBannerValues.isEmpty()) return false
        // check if value is removed
        return announcementBannerValues.any { isDeletedValue(it) }
    }

    /**
     * Check if audit event updates the announcement banner
     */
    fun isBannerUpdated(auditEntity: AuditEntity): Boolean {
        val announcementBannerValues = getCustomHtmlValues(auditEntity)
        if (announcementBannerValues.isEmpty()) return false
        // an update is neither a full addition nor any deletion
        return announcementBannerValues.all { isAddedValue(it) }.not() &&
            announcementBannerValues.any { isDeletedValue(it) }.not()
    }

    /**
     * A null "from" is not an empty string, so it never counts as an addition.
     */
    private fun isAddedValue(changedValue: ChangedValue) = changedValue.from == "" && changedValue.to?.isNotEmpty() == true

    /**
     * A null "to" is not an empty string, so it never counts as a deletion.
     */
    private fun isDeletedValue(changedValue: ChangedValue) = changedValue.from?.isNotEmpty() == true && changedValue.to == ""

    /**
     * Get components where announcement banner is defined or modified
     */
    private fun getCustomHtmlValues(auditEntity: AuditEntity): List<ChangedValue> {
        return auditEntity.changedValues.filter {
            // Only these three custom HTML settings count as banner fields; all other changed
            // values are ignored.
            when (it.i18nKey) {
                "audit.logging.com.atlassian.confluence.setup.settings.CustomHtmlSettings.getBeforeHeadEnd",
                "audit.logging.com.atlassian.confluence.setup.settings.CustomHtmlSettings.getAfterBodyStart",
                "audit.logging.com.atlassian.confluence.setup.settings.CustomHtmlSettings.getBeforeBodyEnd",
                -> true
                else -> false
            }
        }
    }

    /**
     * Create a map of values for [ConfluenceAnnouncementBannerAttributes.ANNOUNCEMENT_BANNER_ATTRIBUTES].
     */
    fun getBannerAttributes(auditEntity: AuditEntity): Map<String, String> {
        return ChangedValuesDetectionFunctions.getChangedValuesMatcherAttributes(
            ConfluenceAnnouncementBannerAttributes.ANNOUNCEMENT_BANNER_ATTRIBUTES,
            auditEntity,
        )
    }
}
