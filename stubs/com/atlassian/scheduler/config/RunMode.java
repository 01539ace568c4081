// Stand-in for the host's Atlassian Scheduler API (com.atlassian.scheduler.config.RunMode): only the members the plugin calls.
package com.atlassian.scheduler.config;

public enum RunMode {
    RUN_ONCE_PER_CLUSTER
}
