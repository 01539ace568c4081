/*
 * Wraps a failed e-mail send, optionally keeping the underlying exception as its cause.
 */
package com.atlassian.lighthouse.notification.exception

class NotificationException(message: String, cause: Throwable? = null) : Exception(message, cause)
