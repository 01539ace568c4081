/*
 * Sends one HTML e-mail per template to all recipients through the default SMTP server, with the
 * body produced by MailTemplateRenderer.
 */
package com.atlassian.lighthouse.notification.mail

import com.atlassian.lighthouse.notification.exception.MailServerNotConfiguredException
import com.atlassian.lighthouse.notification.exception.NotificationException
import com.atlassian.lighthouse.notification.template.MailTemplate
import com.atlassian.lighthouse.notification.template.MailTemplateRenderer
import com.atlassian.mail.Email
import com.atlassian.mail.MailException
import com.atlassian.mail.server.MailServerManager

/**
 * Sends alert e-mails through the product's default SMTP mail server.
 */
class MailService(
    private val mailServerManager: MailServerManager,
    private val mailTemplateRenderer: MailTemplateRenderer
) : MailServiceInterface {

    override fun sendMail(template: MailTemplate, recipients: Array<String>) {
        // The server is looked up before anything is rendered, so a missing server fails at once
        // with MailServerNotConfiguredException.
        val mailServer = mailServerManager.defaultSMTPMailServer
            ?: throw MailServerNotConfiguredException("[Atlassian Lighthouse] - no SMTP mail server is configured")
        // All recipients share one comma-joined To value, so two recipients become one string with
        // a comma between them, and an empty array gives an empty string.
        val email = Email(recipients.joinToString(separator = RECIPIENT_SEPARATOR))
            .setSubject(template.subject)
            .setBody(mailTemplateRenderer.render(template))
            .setMimeType(MIME_TYPE)
        try {
            mailServer.send(email)
        } catch (e: MailException) {
            // Only MailException is wrapped, and the message keeps the alert UUID. Other
            // exceptions from send pass through unchanged.
            throw NotificationException("[Atlassian Lighthouse] - failed to send the email about alert ${template.alertUUID}", e)
        }
    }

    companion object {
        private const val RECIPIENT_SEPARATOR = ","
        private const val MIME_TYPE = "text/html"
    }
}
