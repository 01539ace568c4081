// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.SchedulerServiceException): only the members the plugin calls.
package com.atlassian.scheduler;

public class SchedulerServiceException extends Exception {

    public SchedulerServiceException(String message) {
        super(message);
    }

    public SchedulerServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
