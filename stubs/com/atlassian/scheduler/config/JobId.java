// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.config.JobId): only the members the plugin calls.
package com.atlassian.scheduler.config;

public final class JobId {
    private final String id;

    private JobId(String id) {
        this.id = id;
    }

    public static JobId of(String id) {
        return new JobId(id);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof JobId && id.equals(((JobId) o).id));
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
