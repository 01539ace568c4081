// Working stand-in of the host's user directory (UserManager and CrowdService) for the example and the tests.
package host;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.sal.api.user.UserManager;
import com.atlassian.sal.api.user.UserProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryUserDirectory implements UserManager, CrowdService {
    private final Map<String, HostUserProfile> users = new LinkedHashMap<>();
    private final Set<String> systemAdmins = new HashSet<>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();

    public void addUser(String username, String fullName, String email, boolean systemAdmin,
            String... groupNames) {
        users.put(username, new HostUserProfile(username, fullName, email));
        if (systemAdmin) {
            systemAdmins.add(username);
        }
        for (String group : groupNames) {
            groups.computeIfAbsent(group, g -> new LinkedHashSet<>()).add(username);
        }
    }

    @Override
    public UserProfile getUserProfile(String username) {
        return username == null ? null : users.get(username);
    }

    @Override
    public boolean isSystemAdmin(String username) {
        return username != null && systemAdmins.contains(username);
    }

    @Override
    public List<String> getGroupMemberNames(String groupName) {
        return new ArrayList<>(groups.getOrDefault(groupName, Set.of()));
    }

    @Override
    public List<String> getUserNames() {
        return new ArrayList<>(users.keySet());
    }
}
