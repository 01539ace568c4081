// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.ApplicationProperties): only the members the plugin calls.
package com.atlassian.sal.api;

public interface ApplicationProperties {
    String getPlatformId();

    String getBaseUrl(UrlMode urlMode);
}
