// Stand-in for the Noah ad SDK (not served by any registry): the switch and entry of the click-type
// rule for interstitials; the switch is the slot setting interstitial_click_type_rule_enable (off
// unless 1).
package com.elravo.sdk.business.ruleengine;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;

import java.util.Map;

import org.json.JSONObject;

public final class ClickRuleManager {
    private ClickRuleManager() {
    }

    public static boolean isInterstitialClickTypeRuleEnabled(AdEngineContext adEngineContext) {
        return adEngineContext.getConfigInt("interstitial_click_type_rule_enable", 0) == 1;
    }

    @Nullable
    public static Map<String, Object> evaluate(AdEngineContext adEngineContext, AdnInfo adnInfo, @Nullable JSONObject ruleData) {
        return ClickRuleEvaluator.evaluate(adEngineContext, adnInfo, null, ruleData);
    }
}
