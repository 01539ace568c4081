// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.SchedulerService): only the members the plugin calls.
package com.atlassian.scheduler;

import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.status.JobDetails;
import java.util.List;

public interface SchedulerService {
    void registerJobRunner(JobRunnerKey key, JobRunner runner);

    List<JobDetails> getJobsByJobRunnerKey(JobRunnerKey key);

    void unscheduleJob(JobId jobId);

    JobId scheduleJobWithGeneratedId(JobConfig config) throws SchedulerServiceException;
}
