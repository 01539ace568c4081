package com.atlassian.lighthouse.config.system

/**
 * The plugin's system settings, read from system properties with their defaults.
 */
class LighthouseConfig {
    /**
     * Cron expression of the daily analytics job: 01:00 every day by default.
     */
    val analyticsJobRunSchedule: String
        get() = System.getProperty(ANALYTICS_JOB_RUN_SCHEDULE_PROPERTY, DEFAULT_ANALYTICS_JOB_RUN_SCHEDULE)

    /**
     * Name of the group whose members receive the alert e-mails.
     */
    val securityGroupName: String
        get() = System.getProperty(SECURITY_GROUP_NAME_PROPERTY, DEFAULT_SECURITY_GROUP_NAME)

    companion object {
        const val ANALYTICS_JOB_RUN_SCHEDULE_PROPERTY = "lighthouse.analytics.job.schedule"
        const val DEFAULT_ANALYTICS_JOB_RUN_SCHEDULE = "0 0 1 * * ?"
        const val SECURITY_GROUP_NAME_PROPERTY = "lighthouse.security.group"
        const val DEFAULT_SECURITY_GROUP_NAME = "lighthouse-security-group"
    }
}
