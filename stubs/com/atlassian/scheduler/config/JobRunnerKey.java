// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.config.JobRunnerKey): only the members the plugin calls.
package com.atlassian.scheduler.config;

public final class JobRunnerKey {
    private final String key;

    private JobRunnerKey(String key) {
        this.key = key;
    }

    public static JobRunnerKey of(String key) {
        return new JobRunnerKey(key);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof JobRunnerKey && key.equals(((JobRunnerKey) o).key));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
