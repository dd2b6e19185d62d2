/*
 * Checks that each render-protocol switch in a slot's config is on only when set to 1, and that a
 * null context turns both off.
 */
package com.elravo.sdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.config.ConfigManager;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.engine.SdkAdContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderProtocolUtilsTest {

    @Test
    public void eachSwitchIsOnOnlyForItsOwnSettingOfOne() throws Exception {
        // The slot sets noah_render_protocol to 1 and noah_reward_render_protocol to 2, so one
        // switch reads true and the other false; 2 does not count as on.
        AdEngineContext context = new AdEngineContext("slot", new RequestInfo(false, false),
                new SdkAdContext(new ConfigManager(new JSONObject("{\"slot\":{\"noah_render_protocol\":1,"
                        + "\"noah_reward_render_protocol\":2}}"))));
        assertTrue(RenderProtocolUtils.isRenderProtocolEnabled(context));
        assertFalse(RenderProtocolUtils.isRewardRenderProtocolEnabled(context));
        // A null context gives false instead of throwing.
        assertFalse(RenderProtocolUtils.isRenderProtocolEnabled(null));
        assertFalse(RenderProtocolUtils.isRewardRenderProtocolEnabled(null));
    }
}
