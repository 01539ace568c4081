// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.JobRunnerRequest): only the members the plugin calls.
package com.atlassian.scheduler;

import com.atlassian.scheduler.config.JobId;

public interface JobRunnerRequest {
    JobId getJobId();
}
