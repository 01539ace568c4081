// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.config.Schedule): only the members the plugin calls.
package com.atlassian.scheduler.config;

public final class Schedule {
    private final String cronExpression;

    private Schedule(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public static Schedule forCronExpression(String cronExpression) {
        return new Schedule(cronExpression);
    }

    public String getCronExpression() {
        return cronExpression;
    }

    @Override
    public String toString() {
        return "Schedule{cronExpression=" + cronExpression + "}";
    }
}
