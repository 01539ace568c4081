/*
 * Sends one email for an alert and records the result. It first collects recipients, taking
 * security-group members and falling back to system admins. It then renders a template, sends it
 * through the mail service and turns any exception into `FAILED`. Last, it asks
 * `AuditNotificationService` to audit the sent or failed outcome, reusing the same template and
 * recipient array.
 */
package com.atlassian.lighthouse.notification

import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.notification.exception.MailServerNotConfiguredException
import com.atlassian.lighthouse.notification.exception.NotificationException
import com.atlassian.lighthouse.notification.mail.MailServiceInterface
import com.atlassian.lighthouse.notification.template.MailTemplate
import com.atlassian.lighthouse.notification.template.MailTemplateFactory
import com.atlassian.lighthouse.security.detector.EmailStatus
import com.atlassian.lighthouse.service.user.SecurityUserService
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.invoke.MethodHandles

class NotificationService(
    private val auditNotificationService: AuditNotificationService,
    private val mailService: MailServiceInterface,
    private val mailTemplateFactory: MailTemplateFactory,
    private val securityUserService: SecurityUserService
) {

    /**
     * The interface for sending email notification about a given anomaly.
     *
     * @param alertEntity an Alert that contains the information about what went wrong in product instance
     * @return status of mail processing, SENT if it was successfully delivered
     */
    fun sendEmailNotification(alertEntity: AlertEntity): EmailStatus {
        logger.info("[Atlassian Lighthouse] - processing email notification for $alertEntity")
        // With no recipients, the method returns `FAILED` before any template is created or audit
        // entry written, so that case leaves no audit record.
        val recipients = getRecipientEmailAddresses()

        // The product setup might not have been completed yet, so there may be no recipients.
        if (recipients.isEmpty()) {
            logger.warn("[Atlassian Lighthouse] - no valid email addresses found. Product might have not been setup yet")
            return EmailStatus.FAILED
        }
        // The template is created once and then used both for sending and for the sent-audit
        // attributes.
        val template = mailTemplateFactory.createTemplate(alertEntity)
        val status = sendEmailWithTemplate(template, recipients)

        // Auditing runs whatever the send outcome, and it runs after `status` is known, because
        // that status chooses between the sent and failed audit.
        createAuditLog(alertEntity, recipients, status, template)

        return status
    }

    private fun sendEmailWithTemplate(template: MailTemplate, recipients: Array<String>): EmailStatus {
        // Handlers go from specific to general because the first matching catch wins. An
        // unconfigured mail server returns `FAILED` without a log line, other notification errors
        // are logged, and anything else is logged as unsupported. Callers never see a send
        // exception.
        return try {
            mailService.sendMail(template, recipients)
            EmailStatus.SENT
        } catch (e: MailServerNotConfiguredException) {
            EmailStatus.FAILED
        } catch (e: NotificationException) {
            logger.warn("[Atlassian Lighthouse] - error while sending email notification", e)
            EmailStatus.FAILED
        } catch (e: Exception) {
            logger.warn("[Atlassian Lighthouse] - unsupported error while sending email notification", e)
            EmailStatus.FAILED
        }
    }

    private fun getRecipientEmailAddresses(): Array<String> {
        // System admins are consulted only when the security group yields no addresses, and that
        // fallback may itself be empty, which the caller checks.
        val securityGroupMemberEmailAddresses = securityUserService.validSecurityGroupUserEmails

        return securityGroupMemberEmailAddresses.ifEmpty {
            securityUserService.getSysAdminEmailAddresses()
        }
    }

    private fun createAuditLog(alert: AlertEntity, recipients: Array<String>, status: EmailStatus, template: MailTemplate) {
        // Any status other than `SENT` takes the failed branch, which audits from the alert entity
        // rather than the template.
        when (status) {
            EmailStatus.SENT -> {
                auditNotificationService.auditNotificationSent(template, recipients)
            }
            else -> {
                auditNotificationService.auditNotificationFailed(alert, recipients)
            }
        }
    }
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass())
    }
}
