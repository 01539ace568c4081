/*
 * Contract for sending an alert e-mail. @Throws lists both exceptions so that Java callers must
 * handle them as checked exceptions, which Kotlin itself does not enforce.
 */
package com.atlassian.lighthouse.notification.mail

import com.atlassian.lighthouse.notification.exception.MailServerNotConfiguredException
import com.atlassian.lighthouse.notification.exception.NotificationException
import com.atlassian.lighthouse.notification.template.MailTemplate

interface MailServiceInterface {
    /**
     * Renders the template and sends it to the recipients.
     */
    @Throws(MailServerNotConfiguredException::class, NotificationException::class)
    fun sendMail(template: MailTemplate, recipients: Array<String>)
}
