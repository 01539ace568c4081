// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.status.JobDetails): only the members the plugin calls.
package com.atlassian.scheduler.status;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;

public final class JobDetails {
    private final JobId jobId;
    private final JobConfig jobConfig;

    public JobDetails(JobId jobId, JobConfig jobConfig) {
        this.jobId = jobId;
        this.jobConfig = jobConfig;
    }

    public JobId getJobId() {
        return jobId;
    }

    public JobConfig getJobConfig() {
        return jobConfig;
    }

    @Override
    public String toString() {
        return "JobDetails{jobId=" + jobId + ", jobConfig=" + jobConfig + "}";
    }
}
