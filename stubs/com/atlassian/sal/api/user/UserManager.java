// Stand-in for the host's Atlassian SAL API (com.atlassian.sal.api.user.UserManager): only the members the plugin calls.
package com.atlassian.sal.api.user;

public interface UserManager {
    UserProfile getUserProfile(String username);

    boolean isSystemAdmin(String username);
}
