/*
 * Base for interstitial ad network wrappers. Subclasses supply show and destroy, and build each
 * loaded ad through createAdProductWithExtras. That method fills an AdnProduct, may run the
 * click-type rule, then wraps the product in a new InterstitialAdapter that becomes currentAdapter
 * and is appended to adapterList. One of two hooks fires per product: onClickRuleMatched when the
 * rule produced a result, otherwise onProductReady. Both hooks run before the new adapter is
 * created, so inside them currentAdapter still refers to the previous adapter or null.
 */
package com.elravo.sdk.business.adn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.InterstitialAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.ruleengine.ClickRuleManager;

import java.util.Map;

import org.json.JSONObject;

public abstract class InterstitialAdn<T> extends BaseAdn<T> {

    @Override
    public void onRequestResult(AdnLoader.LoadCallback<T> result) {

    }

    public abstract void show();

    public abstract void destroy();

    /**
     * 未应用点击类型规则时，在广告产品创建后回调，由子类按需实现。
     */
    public void onProductReady(@NonNull AdnProduct adnProduct) {

    }

    /**
     * Off by default; a subclass must return true before ClickRuleManager is consulted at all.
     */
    public boolean isClickTypeRuleEnabled() {
        return false;
    }

    @Nullable
    public JSONObject getClickRuleData() {
        return null;
    }

    public void onClickRuleMatched(@NonNull AdnProduct adnProduct, @NonNull Map<String, Object> result) {

    }

    public InterstitialAdn(AdnInfo config, AdEngineContext adEngineContext) {
        super(config, adEngineContext);
    }

    /**
     * Passes null merge params, so key 1103 is never set through this shortcut.
     */
    public AdnProduct createAdProduct(String creativeId, double price, double cacheFinalPrice, @Nullable JSONObject accountIdInfo) {
        return createAdProductWithExtras(creativeId, price, cacheFinalPrice, accountIdInfo, null);
    }

    public AdnProduct createAdProductWithExtras(String creativeId, double price, double cacheFinalPrice, @Nullable JSONObject accountIdInfo, @Nullable JSONObject mergeParams) {
        AdnProduct adnProduct = createBaseAdnProduct();
        adnProduct.put(1049, creativeId);
        adnProduct.put(105, price);
        adnProduct.put(1060, cacheFinalPrice);
        // Fixed 11 under key 1010, the same slot the splash builder fills from its productType
        // argument.
        adnProduct.put(1010, 11);

        // Account info is stored as its JSON text; when it is absent, key 1021 stays unset.
        if (null != accountIdInfo) {
            adnProduct.put(1021, accountIdInfo.toString());
        }
        if (mergeParams != null) {
            adnProduct.put(1103, mergeParams);
        }
        // A false return, whether the rule is off or produced nothing, falls back to
        // onProductReady.
        if (!applyClickTypeRule(adnProduct)) {
            onProductReady(adnProduct);
        }

        currentAdapter = new InterstitialAdapter(adnProduct, this, adEngineContext);
        adapterList.add(currentAdapter);
        return adnProduct;
    }

    /**
     * Returns true only when the subclass enables the rule, ClickRuleManager reports the
     * interstitial switch on, and evaluate yields a non-null map. For example, with the switch on
     * but evaluate returning null, the result is false and the caller runs onProductReady.
     */
    private boolean applyClickTypeRule(@NonNull AdnProduct adnProduct) {
        if (!isClickTypeRuleEnabled()) {
            return false;
        }
        RunLog.d("Noah-RuleEngine", "need get click type from rule"
                + ", slot: " + adEngineContext.getSlotKey()
                + " ,adn_id: " + adnInfo.getAdnId());
        if (!ClickRuleManager.isInterstitialClickTypeRuleEnabled(adEngineContext)) {
            RunLog.d("Noah-HC", "userule = false ，check interstitial_click_type_rule_enable");
            RunLog.d("Noah-RuleEngine", "get click type from rule is disable, do nothing"
                    + ", slot: " + adEngineContext.getSlotKey()
                    + " ,adn_id: " + adnInfo.getAdnId());
            return false;
        }
        RunLog.d("Noah-HC", "userule = true");
        RunLog.d("Noah-RuleEngine", "get click type from rule switch is enable"
                + ", slot: " + adEngineContext.getSlotKey()
                + " ,adn_id: " + adnInfo.getAdnId());
        JSONObject ruleData = getClickRuleData();
        final Map<String, Object> result = ClickRuleManager.evaluate(adEngineContext, adnInfo, ruleData);
        if (result != null) {
            onClickRuleMatched(adnProduct, result);
            return true;
        }
        return false;
    }
}
