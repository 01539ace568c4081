// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.UrlMode): only the members the plugin calls.
package com.atlassian.sal.api;

public enum UrlMode {
    CANONICAL,
    RELATIVE_CANONICAL
}
