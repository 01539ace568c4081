// Stand-in for the host's Atlassian Crowd embedded API (com.atlassian.crowd.embedded.api.CrowdService): the user directory reduced to the two calls the plugin makes.
package com.atlassian.crowd.embedded.api;

import java.util.List;

public interface CrowdService {
    List<String> getGroupMemberNames(String groupName);

    List<String> getUserNames();
}
