/*
 * Thrown by MailService when there is no default SMTP server to send through.
 */
package com.atlassian.lighthouse.notification.exception

class MailServerNotConfiguredException(message: String) : Exception(message)
