// Working stand-in of the host's SchedulerService, keeping runners and jobs in memory, for the example and the tests.
package host;

import com.atlassian.scheduler.JobRunner;
import com.atlassian.scheduler.JobRunnerRequest;
import com.atlassian.scheduler.JobRunnerResponse;
import com.atlassian.scheduler.SchedulerService;
import com.atlassian.scheduler.config.JobConfig;
import com.atlassian.scheduler.config.JobId;
import com.atlassian.scheduler.config.JobRunnerKey;
import com.atlassian.scheduler.status.JobDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InMemorySchedulerService implements SchedulerService {
    private final Map<JobRunnerKey, JobRunner> runners = new HashMap<>();
    private final Map<JobId, JobConfig> jobs = new LinkedHashMap<>();

    @Override
    public void registerJobRunner(JobRunnerKey key, JobRunner runner) {
        runners.put(key, runner);
    }

    @Override
    public List<JobDetails> getJobsByJobRunnerKey(JobRunnerKey key) {
        List<JobDetails> result = new ArrayList<>();
        jobs.forEach((id, config) -> {
            if (key.equals(config.getJobRunnerKey())) {
                result.add(new JobDetails(id, config));
            }
        });
        return result;
    }

    @Override
    public void unscheduleJob(JobId jobId) {
        jobs.remove(jobId);
    }

    @Override
    public JobId scheduleJobWithGeneratedId(JobConfig config) {
        JobId jobId = JobId.of(UUID.randomUUID().toString());
        // Here the job is only stored and never run on its schedule, unlike the Atlassian
        // scheduler, which runs it as scheduled; only runJob starts it in this stub.
        jobs.put(jobId, config);
        return jobId;
    }

    public JobRunnerResponse runJob(JobId jobId) {
        JobConfig config = jobs.get(jobId);
        if (config == null) {
            throw new IllegalStateException("No job scheduled with id " + jobId);
        }
        JobRunner runner = runners.get(config.getJobRunnerKey());
        if (runner == null) {
            throw new IllegalStateException("No job runner registered for key " + config.getJobRunnerKey());
        }
        JobRunnerRequest request = () -> jobId;
        return runner.runJob(request);
    }
}
