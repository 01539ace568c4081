// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.JobRunner): only the members the plugin calls.
package com.atlassian.scheduler;

public interface JobRunner {
    JobRunnerResponse runJob(JobRunnerRequest request);
}
