// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.lifecycle.LifecycleAware): only the members the plugin calls.
package com.atlassian.sal.api.lifecycle;

public interface LifecycleAware {
    void onStart();
}
