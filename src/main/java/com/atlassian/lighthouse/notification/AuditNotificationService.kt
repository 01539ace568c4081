/*
 * Records the outcome of alert email notifications in the audit log. `auditNotificationSent`
 * builds its attributes from the rendered mail template. `auditNotificationFailed` builds a
 * shorter set from the alert entity, because no template reaches that path, and it also publishes
 * an analytics event. Both go through `audit`, which wraps the attributes in an `AuditEvent` of
 * one of two audit types built once in the companion object. Every attribute key starts with the
 * shared `lighthouse.email` prefix, and rendering-parameter labels become keys by appending their
 * label id.
 */
package com.atlassian.lighthouse.notification

import com.atlassian.annotations.VisibleForTesting
import com.atlassian.audit.api.AuditService
import com.atlassian.audit.entity.AuditAttribute
import com.atlassian.audit.entity.AuditEvent
import com.atlassian.audit.entity.AuditType
import com.atlassian.audit.entity.CoverageArea
import com.atlassian.audit.entity.CoverageLevel
import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.notification.template.MailTemplate
import com.atlassian.sal.api.message.I18nResolver

/**
 * Holds no mutable state of its own, so each call builds a fresh attribute list and event from its
 * arguments alone.
 */
class AuditNotificationService(
    private val auditNotificationEventPublisher: AuditNotificationEventPublisher,
    private val auditService: AuditService,
    private val i18nResolver: I18nResolver
) {

    /**
     * Audits email notifications successfully sent by the service.
     *
     * @param template Email template sent by the alerting service
     * @param recipientAddresses List of email addresses receiving this email notification
     */
    fun auditNotificationSent(template: MailTemplate, recipientAddresses: Array<String>) {
        val extraAttributes = buildExtraAttributes(template, recipientAddresses)

        audit(EMAIL_SENT_AUDIT_TYPE, extraAttributes)
    }

    /**
     * Audits email notifications that the service failed to send.
     *
     * Event is audited and, in addition to audit logging, also publishes an analytics event.
     *
     * @param alertEntity Alert details that triggered and prompted an email notification
     * @param recipientAddresses List of email addresses that were meant to receive an email
     */
    fun auditNotificationFailed(alertEntity: AlertEntity, recipientAddresses: Array<String>) {
        // Uses the entity overload, so a failed audit carries no subject and no rendering
        // parameters.
        val extraAttributes = buildExtraAttributes(alertEntity, recipientAddresses)

        audit(EMAIL_FAILED_AUDIT_TYPE, extraAttributes)
        // Runs only after `audit` returns, so an exception from the audit service means no
        // analytics event is published for that failure.
        auditNotificationEventPublisher.publishAuditNotificationFailedAnalyticEvent(alertEntity.alertType.id, alertEntity.uuid)
    }

    @VisibleForTesting
    fun audit(auditType: AuditType, extraAttributes: List<AuditAttribute>) {
        // The audit type carries the coverage area, level, category and action; only the extra
        // attributes differ between calls of the same type.
        val auditEvent = AuditEvent.builder(auditType)
            .extraAttributes(extraAttributes)
            .build()

        auditService.audit(auditEvent)
    }

    @VisibleForTesting
    fun buildExtraAttributes(
        template: MailTemplate,
        recipientAddresses: Array<String>
    ): List<AuditAttribute> {
        // The returned list keeps a fixed order: name, id, UUID, subject, recipients, then common
        // parameters, then alert-specific parameters.
        val alertName: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_NAME_I18N_KEY, template.alertType.id).build()
        val alertId: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_ID_I18N_KEY, template.alertId).build()
        val alertUUID: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_UUID_I18N_KEY, template.alertUUID).build()
        val subject: AuditAttribute =
            AuditAttribute.fromI18nKeys(EMAIL_SUBJECT_I18N_KEY, template.subject).build()
        val recipientsAuditAttribute =
            AuditAttribute.fromI18nKeys(EMAIL_RECIPIENTS_I18N_KEY, recipientAddresses.joinToString(separator = RECIPIENT_ADDRESS_SEPARATOR)).build()
        val commonParametersAttributes = template.commonRenderingParameters
            .map { (label, value) ->
                AuditAttribute.fromI18nKeys("$I18N_PREFIX.label.${label.id}", value).build()
            }
        val alertSpecificRenderingParametersAttributes = template.alertSpecificRenderingParameters
            .map { (label, value) ->
                AuditAttribute.fromI18nKeys("$I18N_PREFIX.label.${label.id}", renderAlertSpecificAttributes(value)).build()
            }
        // Plain concatenation removes no duplicates: a label id present in both maps produces two
        // attributes with the same key.
        val parameterAttributes = commonParametersAttributes + alertSpecificRenderingParametersAttributes
        return listOf(
            alertName,
            alertId,
            alertUUID,
            subject,
            recipientsAuditAttribute
        ) + parameterAttributes
    }

    @VisibleForTesting
    fun buildExtraAttributes(
        alertEntity: AlertEntity,
        recipientAddresses: Array<String>
    ): List<AuditAttribute> {
        val alertName: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_NAME_I18N_KEY, alertEntity.alertType.id).build()
        val alertId: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_ID_I18N_KEY, alertEntity.id.toString()).build()
        val alertUUID: AuditAttribute =
            AuditAttribute.fromI18nKeys(ALERT_UUID_I18N_KEY, alertEntity.uuid).build()
        val recipientsAuditAttribute: AuditAttribute =
            AuditAttribute.fromI18nKeys(EMAIL_RECIPIENTS_I18N_KEY, recipientAddresses.joinToString(separator = RECIPIENT_ADDRESS_SEPARATOR)).build()
        return listOf(alertName, alertId, alertUUID, recipientsAuditAttribute)
    }

    /**
     * A null or empty list yields empty text, and a single element is returned as it is. With two
     * or more elements, only the first two go into the old-and-new template, so ["old", "new",
     * "x"] formats "old" and "new" and drops "x".
     */
    private fun renderAlertSpecificAttributes(attributeValue: List<String>?): String {
        return when {
            attributeValue.isNullOrEmpty() -> ""
            attributeValue.size == 1 -> attributeValue[0]
            else -> i18nResolver.getText("lighthouse.email.label.oldAndNewValuesTemplate", attributeValue[0], attributeValue[1])
        }
    }

    companion object {
        private const val I18N_PREFIX = "lighthouse.email"
        private const val ALERT_NAME_I18N_KEY = "$I18N_PREFIX.label.alertName"
        private const val ALERT_ID_I18N_KEY = "$I18N_PREFIX.label.alertId"
        private const val ALERT_UUID_I18N_KEY = "$I18N_PREFIX.label.alertUUID"
        private const val EMAIL_RECIPIENTS_I18N_KEY = "$I18N_PREFIX.notification.recipients"
        private const val EMAIL_SUBJECT_I18N_KEY = "$I18N_PREFIX.label.subject"
        /**
         * Both audit types share the same coverage area, level and category key; only the action
         * key passed in distinguishes sent from failed.
         */
        private fun createAuditType(key: String): AuditType {
            return AuditType.fromI18nKeys(
                CoverageArea.GLOBAL_CONFIG_AND_ADMINISTRATION,
                CoverageLevel.BASE,
                "$I18N_PREFIX.notification.category",
                key
            ).build()
        }
        /**
         * Built once when the companion object initialises and shared by every call.
         */
        private val EMAIL_SENT_AUDIT_TYPE = createAuditType("$I18N_PREFIX.notification.action.sent")
        private val EMAIL_FAILED_AUDIT_TYPE = createAuditType("$I18N_PREFIX.notification.action.failed")

        private const val RECIPIENT_ADDRESS_SEPARATOR = ", "
    }
}
