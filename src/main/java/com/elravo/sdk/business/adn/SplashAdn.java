/*
 * Base for splash ad network wrappers. Each creative becomes an AdnProduct wrapped in a
 * SplashAdapter that becomes currentAdapter, and adViewCallback forwards view lifecycle events to
 * that adapter. Several switches come from the slot's configuration, where only the value 1 counts
 * as on. An optional click-type rule can run while the product is built and report its result map
 * through onProductReady. Most other hooks, such as top-view ads, detection info, click callback
 * and origin data, return empty defaults for subclasses to override.
 */
package com.elravo.sdk.business.adn;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.SdkAdDetail;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.adn.adapter.SplashAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.detect.ViewDetectInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.ruleengine.ClickRuleEvaluator;
import com.elravo.sdk.common.glide.d_2;
import com.elravo.sdk.ui.view.AdViewListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class SplashAdn<T> extends BaseAdn<T> {
    /**
     * Reads currentAdapter when each callback arrives, so once a later product is built, events go
     * to the newer adapter. Calls are ignored while no adapter exists.
     */
    protected AdViewListener adViewCallback = new AdViewListener() {
        @Override
        public AdnInfo getAdnInfo() {
            return adnInfo;
        }

        @Override
        public void onAdViewCreated() {
            if (null != currentAdapter) {
                currentAdapter.onViewCreated();
            }
        }

        @Override
        public Map<String, String> getExtraParams() {
            // session_id is always included. ad_id and interact_type are added only once a product
            // exists, taken from the product's landing page URL and ad style.
            AdnProduct adnProduct = currentAdapter == null ? null : currentAdapter.getAdnProduct();
            Map<String, String> paramMap = new HashMap<>();
            if (adnProduct != null) {
                paramMap.put("ad_id", adnProduct.getLandingPageUrl());
                paramMap.put("interact_type", adnProduct.getAdStyle());
            }
            paramMap.put("session_id", adEngineContext.getSessionId());
            return paramMap;
        }

        @Override
        public void onAdViewShow() {
            if (null != currentAdapter) {
                currentAdapter.onAdShow();
            }
        }

        @Override
        public void onAdViewClose() {
            if (null != currentAdapter) {
                currentAdapter.onAdClose();
            }
        }
    };

    /**
     * 是否启用第三方 SDK banner 模板样式，由配置 splash_enable_third_sdk_banner_template 控制，默认开启
     */
    public boolean enableSplashBannerTemplateStyle() {
        // Defaults to 1 when the key is absent; any other value, such as 0 or 2, turns the
        // template style off.
        return 1 == adEngineContext.getAdContext().getConfigManager().getInt(adEngineContext.getSlotKey(), "splash_enable_third_sdk_banner_template", 1);
    }

    /**
     * 是否开启开屏样式安全检测，由配置 splash_style_safety_detect 控制，默认开启
     */
    public boolean enableSplashBannerStyleDetect() {
        // Same rule as above: missing means on, and only an exact 1 keeps detection enabled.
        int type = adEngineContext.getAdContext().getConfigManager().getInt(adEngineContext.getSlotKey(), "splash_style_safety_detect", 1);
        return 1 == type;
    }

    public boolean enableSplashAdViewDetectAfterLayout(@NonNull View adnView) {
        return true;
    }

    public boolean isClickTypeRuleEnabled() {
        return false;
    }

    @Nullable
    public JSONObject getClickRuleData() {
        return null;
    }

    /**
     * Unlike the two switches above, this one defaults to 0, so the rule stays off unless
     * configuration sets it to 1.
     */
    private boolean isSplashClickRuleEnabled() {
        return 1 == adEngineContext.getAdContext().getConfigManager().getInt(adEngineContext.getSlotKey(), "splash_click_type_rule_enable", 0);
    }

    /**
     * Receives the rule engine's result map. Unlike the interstitial path, nothing is called back
     * when the rule is skipped or yields no result.
     */
    public void onProductReady(@NonNull AdnProduct adnProduct, @NonNull Map<String, Object> result) {

    }

    /**
     * Three gates in order: the config switch, non-null rule data from the subclass, then a
     * non-null result from ClickRuleEvaluator. Failing any gate leaves the product unchanged here.
     * The builder also requires isClickTypeRuleEnabled before calling this.
     */
    public void applyClickTypeRule(@NonNull AdnProduct adnProduct) {
        RunLog.d("Noah-RuleEngine", "need get click type from rule"
                + ", slot: " + adEngineContext.getSlotKey()
                + " ,adn_id: " + adnInfo.getAdnId());
        if (!isSplashClickRuleEnabled()) {
            RunLog.d("Noah-RuleEngine", "get click type from rule is disable, do nothing"
                    + ", slot: " + adEngineContext.getSlotKey()
                    + " ,adn_id: " + adnInfo.getAdnId());
            return;
        }
        RunLog.d("Noah-RuleEngine", "get click type from rule switch is enable"
                + ", slot: " + adEngineContext.getSlotKey()
                + " ,adn_id: " + adnInfo.getAdnId());
        JSONObject ruleData = getClickRuleData();
        if (ruleData == null) {
            RunLog.e("Noah-RuleEngine", "get click type from rule, input data is null"
                    + ", slot: " + adEngineContext.getSlotKey()
                    + " ,adn_id: " + adnInfo.getAdnId());
            return;
        }
        final Map<String, Object> result = ClickRuleEvaluator.evaluate(adEngineContext, adnInfo, adnProduct, ruleData);
        if (result != null) {
            // 开屏回调的是map，直接回调就行了
            onProductReady(adnProduct, result);
        }
    }

    public abstract void show(ViewGroup view);

    @Nullable
    public ViewDetectInfo detectorViewInfo(View view) {
        return null;
    }

    public void closeTopViewAd() {

    }

    public boolean hasTopViewAd() {
        return false;
    }

    public void showTopViewAd(ViewGroup adContainer) {

    }

    @Nullable
    public Runnable getClickCallback() {
        return null;
    }

    @Nullable
    public JSONObject getOriginData() {
        return null;
    }

    @Nullable
    public Object getTopViewAd() {
        return null;
    }

    public abstract void destroy();

    @Override
    public void onRequestResult(AdnLoader.LoadCallback<T> result) {

    }

    public SplashAdn(AdnInfo config, AdEngineContext adEngineContext) {
        super(config, adEngineContext);
    }

    public AdnProduct createSplashProduct(String creativeId, double price, double cacheFinalPrice, Bitmap bitmap, @Nullable JSONObject accountInfo, boolean isVideoCreative, long videoDuration) {
        // Defaults: product type 7, original price -1 (so key 1083 is skipped), ad style -1, and
        // mask off. Merge params, detail info and glideOptions are null, and isBelowSdk320 is
        // false.
        return createSplashProductFull(creativeId, price, cacheFinalPrice, 7, -1, accountInfo, null, null, bitmap, false,
                -1, isVideoCreative, videoDuration, null, false);
    }

    public AdnProduct createSplashProductWithDetail(String creativeId, double price, double cacheFinalPrice, int productType, double originalPrice,
                                                    @Nullable JSONObject extraInfo, @Nullable SdkAdDetail adDetailInfo, Bitmap bitmap, boolean isBitmapMaskDisplay, int adStyle, boolean isVideoCreative, long videoDuration, d_2 glideOptions) {
        // Same as the full builder, with merge params null and isBelowSdk320 false.
        return createSplashProductFull(creativeId, price, cacheFinalPrice, productType, originalPrice, extraInfo, null, adDetailInfo, bitmap, isBitmapMaskDisplay,
                adStyle, isVideoCreative, videoDuration, glideOptions, false);
    }

    public AdnProduct createSplashProductFull(String creativeId, double price, double cacheFinalPrice, int productType, double originalPrice,
                                              @Nullable JSONObject extraInfo, @Nullable JSONObject mergeParams, @Nullable SdkAdDetail adDetailInfo, Bitmap bitmap,
                                              boolean isBitmapMaskDisplay, int adStyle, boolean isVideoCreative, long videoDuration, d_2 glideOptions, boolean isBelowSdk320) {
        AdnProduct adnProduct = createBaseAdnProduct();
        adnProduct.put(1049, creativeId);
        adnProduct.put(105, price);
        adnProduct.put(1060, cacheFinalPrice);
        adnProduct.put(1010, productType);
        adnProduct.put(1014, isBitmapMaskDisplay ? 1 : 0);
        adnProduct.put(1015, adStyle);
        adnProduct.put(1012, bitmap);
        adnProduct.put(1033, adDetailInfo);
        adnProduct.put(1027, isVideoCreative);
        adnProduct.put(1025, glideOptions);

        // Extra info is stored as its JSON text. A failure while storing it is printed, and the
        // product is still built without key 1021.
        if (null != extraInfo) {
            try {
                adnProduct.put(1021, extraInfo.toString());
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }

        if (mergeParams != null) {
            adnProduct.put(1103, mergeParams);
        }

        // Optional values are stored only when positive: a videoDuration of 0 leaves key 1028
        // unset, and originalPrice -1 leaves key 1083 unset.
        if (videoDuration > 0) {
            adnProduct.put(1028, videoDuration);
        }
        if (originalPrice > 0) {
            adnProduct.put(1083, originalPrice);
        }
        adnProduct.put(526, isBelowSdk320);

        // The rule runs before the adapter exists, so onProductReady gets the new product while
        // currentAdapter still refers to the previous adapter or null.
        if (isClickTypeRuleEnabled()) {
            applyClickTypeRule(adnProduct);
        }
        currentAdapter = new SplashAdapter(adnProduct, this, adEngineContext);
        adapterList.add(currentAdapter);
        return adnProduct;
    }

    /**
     * 配置是否有漂浮层压在切页面上
     */
    public final void setHasSplashFloatingCover(boolean hasSplashCoverAd) {
        // Writes the flag as the string "1" or "0" on the current product; before any product is
        // built, it does nothing.
        AdnAdapter adapter = currentAdapter;
        AdnProduct product = adapter == null ? null : adapter.getAdnProduct();
        if (product != null) {
            product.put(1046, hasSplashCoverAd ? "1" : "0");
        }
    }
}
