// Stand-in for the host's Atlassian Annotations (com.atlassian.annotations.VisibleForTesting): only the members the plugin calls.
package com.atlassian.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
