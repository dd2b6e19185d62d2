/*
 * Loads the ad configuration and applies it to the shared ad SDK singletons. initConfig first
 * applies a config saved in preferences, then requests a fresh one. resolveByResp decodes the
 * response according to its code. setCache(AdConfig) stores the result in the volatile config
 * field and, when forced or when its resultHash differs from the remembered one, pushes settings
 * into SDK initializers, ad cache managers and preferences. When the request fails or its response
 * cannot be read, the saved INIT_CONFIG string (or else the AD_PARAMS data) is parsed and applied
 * instead.
 */
package com.meltezo.adv2.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.coef.CoefTool;

import ad.util.AdLogger;
import common.SplashCache;
import app.report.DebugLog;
import json.JsonParser2;
import ad.manager.GlobalParamsManager;
import ad.util.PrefsHelper;
import ad.sdk.AdSdkManager;
import ad.sdk.init.AttributionSdkInit;
import ad.sdk.init.BaiduSdkInit;
import ad.sdk.init.GdtSdkInit;
import ad.sdk.init.KuaishouSdkInit;
import ad.sdk.init.NoahSdkInit;
import ad.sdk.init.SigmobSdkInit;
import app.adsdk.AdHitReporter;
import util.DateUtil;
import app.util.DesUtil;
import app.util.RsaUtil;
import app.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AdConfigData {
    /**
     * Replaced as a whole on every setCache(AdConfig) call; volatile so threads calling getConfig
     * see the newest object without locking.
     */
    private volatile AdConfig config;
    /**
     * Hash of the config taken from the INIT_CONFIG cache in initConfig, which is the only place
     * it is assigned; setCache compares against it to skip reapplying an unchanged config.
     */
    private String resultHash;

    /**
     * Lazy holder: the JVM creates the instance during this class's initialization, which happens
     * once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final AdConfigData instance = new AdConfigData();

        private InstanceHolder() {
        }

        public static AdConfigData getInstance() {
            return instance;
        }
    }

    private AdConfigData() {
        // Starts with an empty AdConfig so getConfig returns a non-null object before any load
        // finishes.
        this.config = new AdConfig();
    }

    public AdConfig getConfig() {
        return this.config;
    }

    /**
     * Parses a stored JSON string and hands it to setCache(AdConfig); an empty string or a null
     * parse result leaves the current config untouched.
     */
    private void setCache(String adConfigCache, boolean isReload) {
        if (TextUtils.isEmpty(adConfigCache)) {
            DebugLog.logArgs("[setCache]adSdk **** AdConfigData adConfigStr is empty, return");
            return;
        }
        AdLogger.log("adSdk **** AdConfigData start load cache");
        AdConfig adConfig = JsonParser2.fromJson(adConfigCache, AdConfig.class);
        if (adConfig == null) {
            DebugLog.logArgs("[setCache]adSdk **** AdConfigData adConfig 解析失败, return");
        } else {
            setCache(adConfig, isReload);
        }
    }

    /**
     * initConfig's anonymous observer calls these static forwards to reach the private loading
     * methods.
     */
    public static String readLocalAdConfig(AdConfigData adConfigData) {
        return adConfigData.getLocalAdConfig2Level();
    }

    public static void setCacheFromConfig(AdConfigData adConfigData, AdConfig adConfig, boolean isReload) {
        adConfigData.setCache(adConfig, isReload);
    }

    public static void setCacheFromString(AdConfigData adConfigData, String adConfigCache, boolean isReload) {
        adConfigData.setCache(adConfigCache, isReload);
    }

    public static AdConfig resolveConfig(AdConfigData adConfigData, BaseResponse baseResponse) {
        return adConfigData.resolveByResp(baseResponse);
    }

    /**
     * Picks a decoding by response code. Code 0 means result is RSA-encrypted text, decrypted with
     * the built-in public key. Code 1 means result is already a structured object. Code 2 means
     * result is a DES hex string. Any other code, a null response or a caught exception gives
     * null.
     */
    @Nullable
    private AdConfig resolveByResp(@Nullable BaseResponse baseResponse) {
        AdConfig adConfig;
        String adConfigJson;
        Exception e;
        Exception e2;
        Exception e3;
        if (baseResponse == null) {
            AdLogger.log("adSdk **** AdConfigData baseResponse null");
            return null;
        }
        AdLogger.log("adSdk **** AdConfigData baseResponse code:" + baseResponse.code + ", message:" + baseResponse.message + ",isSuccess:" + baseResponse.isSuccess());
        switch (baseResponse.code) {
            case 0:
                adConfig = null;
                try {
                    // String.valueOf turns the raw result into ciphertext text; decryption or
                    // parse exceptions go to the catch and leave adConfig null.
                    String adConfigJson2 = RsaUtil.decryptWithPublicKey(String.valueOf(baseResponse.result), RsaUtil.defaultPublicKey);
                    adConfig = JsonParser2.fromJson(adConfigJson2, AdConfig.class);
                    AdLogger.log("adSdk **** config:" + adConfigJson2);
                    break;
                } catch (Exception e4) {
                    e3 = e4;
                    AdLogger.log("adSdk **** AdConfigData failed error:" + e3.getMessage());
                    break;
                }
            case 1:
                adConfig = null;
                try {
                    // The result arrives already deserialized, so it is written back to JSON and
                    // read again to get a typed AdConfig.
                    adConfig = JsonParser2.fromJson(JsonParser2.toJsonString(baseResponse.result), AdConfig.class);
                    AdLogger.log("adSdk **** config:" + adConfig);
                    break;
                } catch (Exception e5) {
                    e2 = e5;
                    AdLogger.log("adSdk **** AdConfigData failed error:" + e2.getMessage());
                    break;
                }
            case 2:
                adConfig = null;
                adConfigJson = null;
                try {
                    // Only decryption is inside the try; the parse below runs outside it, with
                    // adConfigJson still null if decryption threw.
                    adConfigJson = DesUtil.decryptHexString(String.valueOf(baseResponse.result));
                } catch (Exception e6) {
                    e = e6;
                    AdLogger.log("adSdk **** AdConfigData failed error:" + e.getMessage());
                }
                adConfig = JsonParser2.fromJson(adConfigJson, AdConfig.class);
                AdLogger.log("adSdk **** config:" + adConfigJson);
                break;
            default:
                AdLogger.log("adSdk **** AdConfigData failed error code:" + baseResponse.code);
                return null;
        }
        return adConfig;
    }

    /**
     * The field is assigned before the change check, so even an unchanged config replaces the held
     * object; only the side effects below are skipped.
     */
    private void setCache(AdConfig myConfig, boolean isReload) {
        myConfig.printFilterId();
        myConfig.dump();
        this.config = myConfig;
        // Example: isReload false, remembered hash "a", new hash "a" jumps to the final log. A new
        // hash "b", a null remembered hash, or isReload true all run the block.
        if (isReload || !TextUtils.equals(this.resultHash, myConfig.resultHash)) {
            if (!isReload) {
                AdLogger.log("adSdk **** AdConfigData changed，old=" + this.resultHash + ",new=" + myConfig.resultHash);
            }
            // Coefficient setup needs the discount map, so it is skipped when that map is absent.
            if (myConfig.userDiscountMap != null) {
                CoefTool.init(myConfig.gdtBidPos, myConfig.istBidPos, myConfig.userDiscountMap);
            }
            // REPORT_NUM and the serialized istBidPos list are persisted so they can be read later
            // without going through this object.
            SplashCache.getInstance().putInt("REPORT_NUM", myConfig.reportNum);
            AdSdkManager.getInstance().setCanExposure(myConfig.canExposure);
            PrefsHelper.edit().putString("IST_IMG", JsonParser2.toJson(myConfig.istBidPos)).apply();
            // Each SDK initializer in this block runs only when all of its required ids are
            // non-empty.
            if (!TextUtils.isEmpty(myConfig.oppoAppId)) {
                AdSdkManager.getInstance().initOppo(myConfig.oppoAppId);
            }
            if (!TextUtils.isEmpty(myConfig.vivoMediaId)) {
                AdSdkManager.getInstance().initVivo(AdSdkManager.getInstance().getApplication(), myConfig.vivoMediaId);
            }
            if (!TextUtils.isEmpty(myConfig.bdAppid)) {
                BaiduSdkInit.initBaiduSdk(AdSdkManager.getInstance().getApplication(), myConfig.bdAppid);
            }
            // Called without an emptiness check, so it receives the id even when that id is empty
            // or null.
            AttributionSdkInit.initAttributionSdk(AdSdkManager.getInstance().getApplication(), myConfig.juliangAppid);
            // Logs only whether the secret key is present, printing *** rather than its value.
            AdLogger.log("adSdk check: " + myConfig.gdtDataNexusActionSetId + "-" + (TextUtils.isEmpty(myConfig.gdtDataNexusAppSecretKey) ? "" : "***"));
            if (!(TextUtils.isEmpty(myConfig.gdtDataNexusActionSetId) || TextUtils.isEmpty(myConfig.gdtDataNexusAppSecretKey))) {
                GdtSdkInit.initGdtSdk(AdSdkManager.getInstance().getApplication(), myConfig.gdtDataNexusActionSetId, myConfig.gdtDataNexusAppSecretKey);
            }
            // Also called without a check, whatever the two ksOcpc values hold.
            KuaishouSdkInit.initKuaishouSdk(AdSdkManager.getInstance().getApplication(), myConfig.ksOcpcSdkAppId, myConfig.ksOcpcSdkAppName);
            if (!(TextUtils.isEmpty(myConfig.simobAppId) || TextUtils.isEmpty(myConfig.simobKey))) {
                SigmobSdkInit.initSigmobSdk(AdSdkManager.getInstance().getApplication(), myConfig.simobAppId, myConfig.simobKey);
            }
            if (!TextUtils.isEmpty(myConfig.aliAppkey)) {
                NoahSdkInit.initNoahSdk(AdSdkManager.getInstance().getApplication(), myConfig.aliAppkey);
            }
            if (!(TextUtils.isEmpty(myConfig.takuAppId) || TextUtils.isEmpty(myConfig.takuAppKey))) {
                AdSdkManager.getInstance().initTaku(myConfig.takuAppId, myConfig.takuAppKey, myConfig.gdtBidPos);
            }
            if (!(TextUtils.isEmpty(myConfig.tanxAppId) || TextUtils.isEmpty(myConfig.tanxAppKey))) {
                AdSdkManager.getInstance().initTanx(myConfig.tanxAppId, myConfig.tanxAppKey);
            }
            // this.config already points to myConfig here. Only the third-party cache manager is
            // told whether this is a reload. A null or empty config leaves that manager's existing
            // settings in place.
            if (!(this.config.thirdAdCacheConfig == null || this.config.thirdAdCacheConfig.isEmpty())) {
                AdCacheManagerV2.getInstance().setCacheConfig(this.config.thirdAdCacheConfig, isReload);
            }
            if (!(this.config.splashAdCacheConfig == null || this.config.splashAdCacheConfig.isEmpty())) {
                SplashAdCacheManager.getInstance().setCacheConfig(this.config.splashAdCacheConfig);
            }
            if (!(this.config.allScreenAdCacheConfig == null || this.config.allScreenAdCacheConfig.isEmpty())) {
                FullScreenAdCacheManager.getInstance().setCacheConfig(this.config.allScreenAdCacheConfig);
            }
            // The static sub-ad cache config is checked only for null, not emptiness.
            if (this.config.staticSubAdCacheConfig != null) {
                IstImageAdCacheManager.getInstance().setCacheConfig(this.config.staticSubAdCacheConfig);
            }
            // When refreshConfig is set, every VIDEO_PLAN entry listed in VIDEO_PLAN_ALL_POS is
            // blanked, and then the list itself. Example: "3,7" empties VIDEO_PLAN3 and
            // VIDEO_PLAN7 and then VIDEO_PLAN_ALL_POS.
            if (myConfig.refreshConfig) {
                String planAllPos = PrefsHelper.getString("VIDEO_PLAN_ALL_POS", "");
                if (!StringUtil.isNotEmpty(planAllPos)) {
                    return;
                }
                String[] planPositions = planAllPos.split(",");
                // A value made only of commas splits to an empty array, so nothing is cleared and
                // the list key is kept.
                if (planPositions.length > 0) {
                    for (String pos : planPositions) {
                        PrefsHelper.edit().putString("VIDEO_PLAN" + pos, "").apply();
                    }
                    PrefsHelper.edit().putString("VIDEO_PLAN_ALL_POS", "").apply();
                    return;
                }
                return;
            }
            return;
        }
        AdLogger.log("adSdk **** AdConfigData config not change, return，resultHash=" + this.resultHash);
    }

    /**
     * Prefers the INIT_CONFIG JSON written after a successful request; when that is empty, falls
     * back to the AD_PARAMS decoding, which can also return null.
     */
    @Nullable
    private String getLocalAdConfig2Level() {
        String adConfig = PrefsHelper.getString("INIT_CONFIG");
        AdLogger.log("adSdk **** AdConfigData local cache:" + adConfig);
        if (TextUtils.isEmpty(adConfig)) {
            adConfig = getAdConfigStrByTwoLockStr();
            AdLogger.log("adSdk **** AdConfigData local cache decode :" + adConfig);
        }
        return adConfig;
    }

    // Falls back to the Base64-encoded response stored under AD_PARAMS.
    @Nullable
    private String getAdConfigStrByTwoLockStr() {
        // Accepts only a stored response with code 1, the plain-object case of resolveByResp. Bad
        // Base64, bad JSON or any other code returns null, and exceptions are only printed.
        AdConfig adConfigResult;
        String adConfig = PrefsHelper.getString("AD_PARAMS");
        AdLogger.log("adSdk **** AdConfigData get adParams: " + adConfig);
        if (TextUtils.isEmpty(adConfig)) {
            return null;
        }
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(adConfig);
            BaseResponse baseResponse = JsonParser2.fromJson(new String(decodedBytes, StandardCharsets.UTF_8), BaseResponse.class);
            if (!(baseResponse == null || baseResponse.code != 1 || (adConfigResult = JsonParser2.fromJson(JsonParser2.toJsonString(baseResponse.result), AdConfig.class)) == null)) {
                // Callers parse this toString output back with fromJson, in the same form that is
                // stored under INIT_CONFIG.
                return adConfigResult.toString();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AdConfigData getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Order inside: a daily counter reset, an optional apply of the cached config, then an
     * asynchronous request whose callbacks apply the fresh or fallback config. With isReload true,
     * the cached step is skipped and setCache always reruns its side effects.
     */
    public void initConfig(final boolean isReload) {
        // Compares DateUtil's date string with LAST_OPEN_DAY; on a new day, it records that day
        // and resets AD_REPORT_COUNT to 0.
        if (!TextUtils.equals(DateUtil.getTodayDate(), PrefsHelper.getString("LAST_OPEN_DAY", ""))) {
            PrefsHelper.edit().putString("LAST_OPEN_DAY", DateUtil.getTodayDate()).apply();
            PrefsHelper.edit().putInt("AD_REPORT_COUNT", 0).apply();
        }
        final long timeStart = System.currentTimeMillis();
        if (!isReload) {
            String adConfigCache = PrefsHelper.getString("INIT_CONFIG");
            AdLogger.log("adSdk **** AdConfigData local cache:" + adConfigCache);
            if (!TextUtils.isEmpty(adConfigCache)) {
                AdConfig config = JsonParser2.fromJson(adConfigCache, AdConfig.class);
                // A cached config without resultHash is not applied, because the hash is what lets
                // an identical server result be skipped later.
                if (config == null || TextUtils.isEmpty(config.resultHash)) {
                    StringBuilder append = new StringBuilder().append("不使用上次接口的缓存，无效 null=");
                    String str = "config";
                    AdLogger.log(append.append(config == null ? str : "resultHash").toString());
                } else {
                    AdLogger.log("使用上次接口的缓存，resultHash=" + config.resultHash + ",cost: " + (System.currentTimeMillis() - timeStart) + "ms");
                    // setCache runs before resultHash is assigned, so it compares against the
                    // previous value (null on the first call) and applies side effects. The
                    // assignment afterwards lets a matching network result skip them.
                    setCache(config, false);
                    this.resultHash = config.resultHash;
                }
            }
        }
        // Callbacks may run after initConfig returns; both paths call
        // GlobalParamsManager.startRefresh first.
        ApiSdkLoaderAd.getInstance().getConfig().subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                GlobalParamsManager.getInstance().startRefresh();
                AdConfig myConfig = AdConfigData.resolveConfig(AdConfigData.this, baseResponse);
                String str = "cost=";
                AdLogger.log("adSdk adConfig: " + (myConfig != null ? myConfig.gdtDataNexusActionSetId : "null") + "-" + (myConfig != null ? (TextUtils.isEmpty(myConfig.gdtDataNexusAppSecretKey) ? "" : "***") : "null") + str + (System.currentTimeMillis() - timeStart) + "ms");
                // Unreadable response: the saved INIT_CONFIG string is reapplied; unlike
                // onFailure, there is no AD_PARAMS fallback here.
                if (myConfig == null) {
                    String adConfigCache = "";
                    if (!TextUtils.isEmpty(PrefsHelper.getString("INIT_CONFIG"))) {
                        adConfigCache = PrefsHelper.getString("INIT_CONFIG");
                    }
                    if (!TextUtils.isEmpty(adConfigCache)) {
                        AdConfigData.setCacheFromString(AdConfigData.this, adConfigCache, isReload);
                    }
                } else {
                    // Persisted before applying, so the cache step of the next initConfig sees
                    // this config.
                    PrefsHelper.edit().putString("INIT_CONFIG", myConfig.toString()).apply();
                    AdConfigData.setCacheFromConfig(AdConfigData.this, myConfig, isReload);
                }
                AdHitReporter.reportAppUseTime("initConfig");
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                GlobalParamsManager.getInstance().startRefresh();
                // A request failure uses INIT_CONFIG, then AD_PARAMS; if both are empty, only an
                // error is logged and the current config stays.
                String cacheStr = AdConfigData.readLocalAdConfig(AdConfigData.this);
                AdLogger.log("adSdk **** AdConfigData request failed  cache:" + cacheStr);
                if (TextUtils.isEmpty(cacheStr)) {
                    AdLogger.logError("adSdk **** AdConfigData error: adConfig all is null");
                } else {
                    AdConfigData.setCacheFromString(AdConfigData.this, cacheStr, isReload);
                }
            }
        });
    }

    /**
     * True only when a config is held and its notRecoverLossAd flag is nonzero.
     */
    public boolean notRecoverLossAd() {
        return this.config != null && this.config.notRecoverLossAd != 0;
    }
}
