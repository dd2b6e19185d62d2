// Stand-in for the Noah ad SDK (not served by any registry): its rule engine for an ad's click
// type. Without the engine's scripts a rule's result is the rule data itself, as a map; no data
// gives no result.
package com.elravo.sdk.business.ruleengine;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ClickRuleEvaluator {
    private ClickRuleEvaluator() {
    }

    @Nullable
    public static Map<String, Object> evaluate(AdEngineContext adEngineContext, AdnInfo adnInfo,
                                               @Nullable AdnProduct adnProduct, @Nullable JSONObject ruleData) {
        if (ruleData == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (Iterator<String> keys = ruleData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, ruleData.opt(key));
        }
        return result;
    }
}
