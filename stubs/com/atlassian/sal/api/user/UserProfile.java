// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.user.UserProfile): only the members the plugin calls.
package com.atlassian.sal.api.user;

import java.net.URI;

public interface UserProfile {

    String getFullName();

    String getEmail();

    URI getProfilePageUri();

    URI getProfilePictureUri(int width, int height);
}
