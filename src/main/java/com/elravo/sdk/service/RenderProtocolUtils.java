/*
 * Reads two on/off render protocol switches from the engine context's integer config, and fetches
 * render templates by id from the shared render manager.
 */
package com.elravo.sdk.service;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.render.RenderManager;
import com.elravo.sdk.render.template.RenderTemplate;

public class RenderProtocolUtils {
    // A config value of 1 switches the protocol on; anything else or a missing context means off.
    public static boolean isRenderProtocolEnabled(@Nullable AdEngineContext adEngineContext) {
        if (adEngineContext == null) {
            return false;
        }
        return adEngineContext.getConfigInt("noah_render_protocol", 0) == 1;
    }

    /**
     * Same rule as the general switch but under its own key, so the reward protocol is turned on
     * or off apart from it.
     */
    public static boolean isRewardRenderProtocolEnabled(@Nullable AdEngineContext adEngineContext) {
        if (adEngineContext == null) {
            return false;
        }
        return adEngineContext.getConfigInt("noah_reward_render_protocol", 0) == 1;
    }

    /**
     * Marked nullable, so callers must handle a missing template.
     */
    @Nullable
    public static RenderTemplate getTemplate(int templateId) {
        return RenderManager.getInstance().getTemplate(templateId);
    }
}
