// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.cron.CronSyntaxException): only the members the plugin calls.
package com.atlassian.scheduler.cron;

import com.atlassian.scheduler.SchedulerServiceException;

public class CronSyntaxException extends SchedulerServiceException {

    public CronSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
