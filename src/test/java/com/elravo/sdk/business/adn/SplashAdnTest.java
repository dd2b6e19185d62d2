/*
 * Builds an anonymous SplashAdn that always opts in to the click-type rule and passes the given
 * rule data. Its show and destroy drive the adViewCallback. The tests check the callback's extra
 * params before and after a product exists and the fields set by the detailed factory. They also
 * check that the rule result reaches onProductReady only when the slot switch is on and rule data
 * is present.
 */
package com.elravo.sdk.business.adn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.SplashAdapter;
import com.elravo.sdk.business.config.ConfigManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.engine.SdkAdContext;
import com.elravo.sdk.common.glide.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdnTest {
    /**
     * Collects only the rule results passed to onProductReady; it stays empty when the rule does
     * not run, so that hook is not called then.
     */
    private final List<Map<String, Object>> ready = new ArrayList<>();

    /** A network's splash that opts in to the click-type rule with the given rule data. */
    private SplashAdn<Object> adn(String config, final JSONObject ruleData) throws Exception {
        AdEngineContext context = new AdEngineContext("splash_slot", new RequestInfo(false, false),
                new SdkAdContext(new ConfigManager(new JSONObject(config))));
        return new SplashAdn<Object>(new AdnInfo(3, "noah", "sp"), context) {
            @Override
            public void show(ViewGroup view) {
                adViewCallback.onAdViewCreated();
                adViewCallback.onAdViewShow();
            }

            @Override
            public void destroy() {
                adViewCallback.onAdViewClose();
            }

            @Override
            public boolean isClickTypeRuleEnabled() {
                return true;
            }

            @Override
            public JSONObject getClickRuleData() {
                return ruleData;
            }

            @Override
            public void onProductReady(AdnProduct adnProduct, Map<String, Object> result) {
                ready.add(result);
            }
        };
    }

    @Test
    public void loadMakesTheProductAndTheViewReportsShowAndClose() throws Exception {
        SplashAdn<Object> adn = adn("{}", null);
        // The view callback exists before any product, and its extras then hold only the session
        // id.
        adn.show(null);
        assertEquals(Collections.singletonMap("session_id", adn.adEngineContext.getSessionId()),
                adn.adViewCallback.getExtraParams());

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        d_2 glide = new d_2();
        // The detailed factory passes create type 9, reward amount 6.0, ad source type 2, timeout
        // 1500, full screen and preloaded. The bitmap and glide objects are stored as the same
        // instances, as assertSame checks.
        AdnProduct product = adn.createSplashProductWithDetail("creative", 5.0, 4.0, 9, 6.0, null, null, bitmap,
                true, 2, true, 1500L, glide);
        assertTrue(adn.currentAdapter instanceof SplashAdapter);
        assertEquals(9, product.getCreateType());
        assertTrue(product.isFullScreen());
        assertEquals(2, product.getAdSourceType());
        assertSame(bitmap, product.getAdLogo());
        assertTrue(product.isPreloaded());
        assertSame(glide, product.getGlideInfo());
        assertEquals(1500L, product.getLoadTimeout());
        assertEquals(6.0, product.getRewardAmount(), 0);
        assertFalse(product.isVideo());
        // Once a product exists, the extras gain interact_type from the first argument and an
        // empty ad_id.
        Map<String, String> extras = adn.adViewCallback.getExtraParams();
        assertEquals("creative", extras.get("interact_type"));
        assertEquals("", extras.get("ad_id"));

        adn.show(null);
        adn.destroy();
        // The current adapter records only the show made after the product existed, so its events
        // are exactly view, show and close.
        assertEquals(Arrays.asList("view", "show", "close"), adn.currentAdapter.getEvents());
        adn.setHasSplashFloatingCover(true);
        // setHasSplashFloatingCover(true) stores the string "1" under key 1046.
        assertEquals("1", product.get(1046, null));
    }

    @Test
    public void clickRuleRunsOnlyWhenSwitchedOnAndGivenData() throws Exception {
        JSONObject rule = new JSONObject("{\"click_type\":2}");
        // The plain factory gives create type 7, reward amount -1.0 and the default 5000 timeout;
        // with an empty config the rule stays off.
        AdnProduct off = adn("{}", rule).createSplashProduct("c", 1.0, 1.0, null, null, false, 0);
        assertEquals(7, off.getCreateType());
        assertEquals(-1.0, off.getRewardAmount(), 0);
        assertEquals(5000L, off.getLoadTimeout());
        // The switch is on but there is no rule data, so the rule does not run; only the last adn,
        // with both, adds its result.
        adn("{\"splash_slot\":{\"splash_click_type_rule_enable\":1}}", null)
                .createSplashProduct("c", 1.0, 1.0, null, null, false, 0);
        assertTrue(ready.isEmpty());
        adn("{\"splash_slot\":{\"splash_click_type_rule_enable\":1}}", rule)
                .createSplashProduct("c", 1.0, 1.0, null, null, false, 0);
        assertEquals(Collections.singletonList(Collections.singletonMap("click_type", 2)), ready);
    }
}
