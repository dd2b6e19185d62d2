// Stand-in for the Noah ad SDK (not served by any registry): the render templates, which the SDK
// downloads with its server config; the stand-in has none, so no template is found.
package com.elravo.sdk.render;

import com.elravo.sdk.render.template.RenderTemplate;

public final class RenderManager {
    private static final RenderManager INSTANCE = new RenderManager();

    private RenderManager() {
    }

    public static RenderManager getInstance() {
        return INSTANCE;
    }

    public RenderTemplate getTemplate(int templateId) {
        return null;
    }
}
