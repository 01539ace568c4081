// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.message.LocaleResolver): only the members the plugin calls.
package com.atlassian.sal.api.message;

import java.util.Locale;

public interface LocaleResolver {
    Locale getLocale();
}
