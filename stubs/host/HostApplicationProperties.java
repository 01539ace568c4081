// Working stand-in of the host's ApplicationProperties for the example and the tests.
package host;

import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.UrlMode;
import java.net.URI;

public class HostApplicationProperties implements ApplicationProperties {
    private final String platformId;
    private final String baseUrl;

    public HostApplicationProperties(String platformId, String baseUrl) {
        this.platformId = platformId;
        this.baseUrl = baseUrl;
    }

    @Override
    public String getPlatformId() {
        return platformId;
    }

    @Override
    public String getBaseUrl(UrlMode urlMode) {
        if (urlMode == UrlMode.RELATIVE_CANONICAL) {
            String path = URI.create(baseUrl).getPath();
            return path == null ? "" : path;
        }
        // Here RELATIVE mode also returns the full URL, unlike SAL's context path.
        return baseUrl;
    }
}
