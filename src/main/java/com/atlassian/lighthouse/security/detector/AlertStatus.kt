/*
 * States an alert can take, including a false or true positive verdict.
 */
package com.atlassian.lighthouse.security.detector

enum class AlertStatus {
    EXPECTED,
    INVESTIGATING,
    OPEN,
    FALSE_POSITIVE,
    TRUE_POSITIVE,
}
