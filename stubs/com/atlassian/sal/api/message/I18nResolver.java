// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.message.I18nResolver): only the members the plugin calls.
package com.atlassian.sal.api.message;

import java.io.Serializable;

public interface I18nResolver {
    String getText(String key, Serializable... arguments);

    String getRawText(String key);
}
