// Stand-in for the host's Atlassian Soy renderer API (com.atlassian.soy.renderer.SoyTemplateRenderer): only the members the plugin calls.
package com.atlassian.soy.renderer;

import java.util.Map;

public interface SoyTemplateRenderer {
    String render(String completeModuleKey, String templateName, Map<String, Object> data);
}
