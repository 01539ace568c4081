/*
 * Outcome of an attempt to send an e-mail.
 */
package com.atlassian.lighthouse.security.detector

enum class EmailStatus {
    SENT,
    FAILED,
}
