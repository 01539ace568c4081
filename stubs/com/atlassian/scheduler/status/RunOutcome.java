// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.status.RunOutcome): only the members the plugin calls.
package com.atlassian.scheduler.status;

public enum RunOutcome {
    SUCCESS,
    FAILED
}
