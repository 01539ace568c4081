// Stand-in for the host's Atlassian Event API (com.atlassian.event.api.EventPublisher): only the members the plugin calls.
package com.atlassian.event.api;

public interface EventPublisher {
    void publish(Object event);
}
