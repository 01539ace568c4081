// Working stand-in of the host's I18nResolver, reading a classpath properties file, for the example and the tests.
package host;

import com.atlassian.sal.api.message.I18nResolver;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

public class PropertiesI18nResolver implements I18nResolver {
    private final Properties properties = new Properties();

    public PropertiesI18nResolver(String resourceName) {
        try (Reader reader = new InputStreamReader(
                PropertiesI18nResolver.class.getClassLoader().getResourceAsStream(resourceName), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + resourceName, e);
        }
    }

    @Override
    public String getText(String key, Serializable... arguments) {
        String pattern = properties.getProperty(key);
        if (pattern == null) {
            return key;
        }
        // This stub always formats in English, whereas the product's resolver uses the current
        // user's locale.
        return new MessageFormat(pattern, Locale.ENGLISH).format(arguments);
    }

    @Override
    public String getRawText(String key) {
        return properties.getProperty(key, key);
    }
}
