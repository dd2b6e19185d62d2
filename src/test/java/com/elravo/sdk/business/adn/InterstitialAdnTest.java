/*
 * Builds an anonymous InterstitialAdn over an engine context whose ConfigManager parses the given
 * JSON. Its show and destroy report to the current adapter, and its hooks record into the shared
 * hooks list. The tests check product creation, the growth of the adapter list and the events of
 * the last adapter. They also check that the click-type rule runs, in place of the ready hook,
 * only when both the slot config and the subclass switch it on.
 */
package com.elravo.sdk.business.adn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.InterstitialAdapter;
import com.elravo.sdk.business.config.ConfigManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.engine.SdkAdContext;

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
public class InterstitialAdnTest {
    /**
     * onProductReady adds the create type and onClickRuleMatched adds the rule result, in call
     * order, so a test can see which of the two hooks fired.
     */
    private final List<Object> hooks = new ArrayList<>();

    /** A network's interstitial; it opts in to the click-type rule when given rule data. */
    private InterstitialAdn<Object> adn(String config, final JSONObject ruleData) throws Exception {
        // The slot key "ist_slot" is the top-level key that slot switches are read under in the
        // config JSON.
        AdEngineContext context = new AdEngineContext("ist_slot", new RequestInfo(false, false),
                new SdkAdContext(new ConfigManager(new JSONObject(config))));
        return new InterstitialAdn<Object>(new AdnInfo(5, "noah", "ist"), context) {
            @Override
            public void show() {
                currentAdapter.onAdShow();
            }

            @Override
            public void destroy() {
                currentAdapter.onAdClose();
            }

            @Override
            public boolean isClickTypeRuleEnabled() {
                // The subclass opts in to the rule exactly when rule data is given.
                return ruleData != null;
            }

            @Override
            public JSONObject getClickRuleData() {
                return ruleData;
            }

            @Override
            public void onProductReady(AdnProduct adnProduct) {
                hooks.add(adnProduct.getCreateType());
            }

            @Override
            public void onClickRuleMatched(AdnProduct adnProduct, Map<String, Object> result) {
                hooks.add(result);
            }
        };
    }

    @Test
    public void loadMakesTheProductAndShowReportsToItsAdapter() throws Exception {
        InterstitialAdn<Object> adn = adn("{}", null);
        JSONObject merge = new JSONObject();
        // The ready hook receives create type 11. The response content is the JSON text, and the
        // merge object is stored under key 1103.
        AdnProduct product = adn.createAdProductWithExtras("c", 3.0, 2.0, new JSONObject("{\"a\":1}"), merge);
        assertEquals(Collections.singletonList(11), hooks);
        assertEquals("{\"a\":1}", product.getResponseContent());
        assertEquals(merge, product.get(1103, null));
        assertTrue(adn.currentAdapter instanceof InterstitialAdapter);
        // Each create adds an adapter, so two creates leave two in adapterList. show and destroy
        // then record "show" and "close" on the current adapter.
        adn.createAdProduct("d", 3.0, 2.0, null);
        assertEquals(2, adn.adapterList.size());
        adn.show();
        adn.destroy();
        assertEquals(Arrays.asList("show", "close"), adn.currentAdapter.getEvents());
    }

    @Test
    public void clickRuleReplacesTheReadyHookOnlyWhenSwitchedOn() throws Exception {
        JSONObject rule = new JSONObject("{\"click_type\":1}");
        // The first product has rule data but an empty config, so only the ready hook fires with
        // 11. The second has the slot switch on, so the rule result replaces the ready hook and no
        // second 11 appears.
        adn("{}", rule).createAdProduct("c", 1.0, 1.0, null);
        adn("{\"ist_slot\":{\"interstitial_click_type_rule_enable\":1}}", rule).createAdProduct("c", 1.0, 1.0, null);
        assertEquals(Arrays.asList(11, Collections.singletonMap("click_type", 1)), hooks);
    }
}
