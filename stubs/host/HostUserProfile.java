// Working stand-in of the host's user profile for the example and the tests.
package host;

import com.atlassian.sal.api.user.UserProfile;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HostUserProfile implements UserProfile {
    private final String username;
    private final String fullName;
    private final String email;

    public HostUserProfile(String username, String fullName, String email) {
        this.username = username;
        this.fullName = fullName;
        this.email = email;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public URI getProfilePageUri() {
        return URI.create("/users/view?name=" + encode(username));
    }

    @Override
    public URI getProfilePictureUri(int width, int height) {
        // Height is ignored in this stub, while SAL asks for a picture near both the given width
        // and height.
        return URI.create("/avatars/" + encode(username) + "?size=" + width);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "HostUserProfile{username=" + username + ", fullName=" + fullName + ", email=" + email + "}";
    }
}
