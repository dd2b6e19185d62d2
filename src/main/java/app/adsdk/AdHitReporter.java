/*
 * Builds and sends ad analytics events through HitProperty, each public report method filling a
 * fixed set of keys from the request config and sending once. Static counters track requests and
 * exposures between exposures: countRequest and countExposure add to them, and reportExposure
 * reads them into extend5 and then zeroes both. fileIdStr caches the JSON of the config's
 * filterIdList used as page_name, lastUseTime links consecutive reportAppUseTime calls, and
 * startReported lets app_loading go out at most once. All state is static and shared by every
 * caller.
 */
package app.adsdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import ad.manager.AdSkipManager;
import ad.sdk.AdSdkManager;
import app.ad.debug.AdDebugJson;
import ad.util.AdLogger;
import json.JsonParser2;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Centralizes ad-related event tracking logic.
 */
public abstract class AdHitReporter {

    public static final AtomicInteger exposureCount = new AtomicInteger(0);
    public static final AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Cache for page_name; stays empty until getFileIdStr finds a non-null filterIdList.
     */
    public static String fileIdStr = "";
    /**
     * Latched by reportAppLoading so app_loading is sent at most once per process.
     */
    public static boolean startReported = false;
    /**
     * Start of the current use interval in epoch ms; zero or less means reportAppUseTime has not
     * run yet.
     */
    public static long lastUseTime = 0;

    // ========== 核心 reportAdAction 方法 ==========

    public static void reportAdAction(String action, BaseAdRequestConfig adConfig, int adSdkType, long minus, AdInfoEntity adInfoEntity) {
        // element_uri comes from the entity's hitID when one is passed, otherwise from the
        // config's hid; extend4 is added only when the entity marks the reward invalid.
        HitProperty property = HitProperty.hitAdDataWithAdAction(action);
        if (adInfoEntity != null) {
            property.put("element_uri", adInfoEntity.hitID);
            if (adInfoEntity.rewardInvalid) {
                property.put("extend4", adInfoEntity.rewardInvalidMsg);
            }
        } else {
            property.put("element_uri", adConfig.getHid());
        }
        // extend2 uses Locale.ENGLISH so decimals always use a dot; for coef 1.5 and original eCPM
        // 12.3 it reads Coef:1.50 | OriginalEcpm:12.30.
        property.put("ad_type", adSdkType).put("ad_id", adConfig.getAdid()).put("pos_id", adConfig.getPosId())
                .put("ad_page", adConfig.getAdPage()).put("ad_position", adConfig.getHitAdPostion())
                .put("page_name", getFileIdStr()).put("minus", minus).put("extend1", String.valueOf(adConfig.getCoefEcpm()))
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", adConfig.getCoef(), adConfig.getOriginalEcpm()))
                .send();
    }

    public static void reportExposure(BaseAdRequestConfig adConfig, int adSdkType, long minus, boolean isCache, String format, String posId, boolean reward) {
        HitProperty property = HitProperty.hitAdDataWithAdAction("exposure");
        // Unlike reportAdAction, element_uri here is the posId argument, and extend4 packs the
        // cache flag, reason and reward flag, e.g. isCache:true,reason:x,isReward:false.
        property.put("ad_type", adSdkType).put("minus", minus).put("pos_id", adConfig.getPosId())
                .put("ad_id", adConfig.getAdid()).put("ad_page", adConfig.getAdPage()).put("ad_position", adConfig.getHitAdPostion())
                .put("element_uri", posId).put("page_name", getFileIdStr()).put("extend1", String.valueOf(adConfig.getCoefEcpm()))
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", adConfig.getCoef(), adConfig.getOriginalEcpm()))
                .put("extend3", AdHitReporter.getPickAfterSkipText(adConfig)).put("extend4", "isCache:" + isCache + ",reason:" + format + ",isReward:" + reward)
                .put("extend5", AdHitReporter.getLastExposureReqInfo())
                .send();

        // 曝光后重置请求计数，并上报是否安装元宝
        requestCount.set(0);
        // Both counters were already read into extend5 above, so this reset must stay after the
        // send: with 2 exposures and 3 requests the event carries req_count 5 and req_ok_count 3,
        // then both start again at 0.
        exposureCount.set(0);
        boolean hasTargetApp = false;
        // Checks one hard-coded package; getPackageInfo throws NameNotFoundException when it is
        // absent, which the catch absorbs, leaving hasTargetApp false.
        PackageManager packageManager = AdSdkManager.getInstance().getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.hunyuan.app.chat", 0);
            if (packageInfo != null) {
                hasTargetApp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = buildInstalledAppsJson(hasTargetApp);

        // Sent as a separate event after the exposure event, carrying the JSON from
        // buildInstalledAppsJson, or an empty string if building it failed.
        HitProperty.hit("otherAppState")
                .put("extend1", jsonStr)
                .send();
    }

    public static void reportCocosVideoRequest(String adMet, int screenType) {
        // screenType is sent under pos_id and adMet under extend1.
        HitProperty property = HitProperty.hitAdDataWithAdAction("cocos_video_request");
        property.put("pos_id", screenType).put("page_name", getFileIdStr()).put("extend1", adMet).send();
    }

    /**
     * Produces an object with one apps entry holding pkgName, appName and installed; installed is
     * the string true or false, not a JSON boolean. Returns an empty string if building the JSON
     * throws.
     */
    public static String buildInstalledAppsJson(boolean isHave) {
        try {
            // 构建 app 列表数组
            JSONArray appsArray = new JSONArray();
            JSONObject app1 = new JSONObject();
            app1.put("pkgName", "com.tencent.hunyuan.app.chat");
            app1.put("appName", "元宝");
            app1.put("installed",String.valueOf(isHave));
            appsArray.put(app1);

            // 最外层 JSON 对象
            JSONObject root = new JSONObject();
            root.put("apps", appsArray);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    // ========== 封装的具体 report 方法 ==========

    public static void reportAppLoading(String hitCallbacksDuration) {
        // minus is the time elapsed since DispenseClient's startTime, which is fixed when that
        // singleton is first constructed; extend1 is the send time in epoch ms.
        if (!startReported) {
            long appLoading = System.currentTimeMillis() - DispenseClient.getInstance().getStartTime();
            HitProperty.hit("AdData").put("ad_action", "app_loading").put("minus", appLoading).put("extend1", System.currentTimeMillis()).put("extend2", hitCallbacksDuration).send();
            startReported = true;
        }
    }

    public static void reportAppUseTime(String pageName) {
        try {
            // 首次调用时记录开始时间
            if (lastUseTime <= 0) {
                // On the first call the interval starts now, so that first event reports a
                // duration of 0.
                lastUseTime = System.currentTimeMillis();
            }
            // 上报距上次记录的时长
            long now = System.currentTimeMillis();
            // Example: lastUseTime 10000 and now 25000 give minus 15000, logged as 15 after
            // integer division by 1000.
            long duration = now - lastUseTime;

            // extend1 and extend2 bound the interval; the end becomes the next start right after
            // sending, so consecutive calls cover back-to-back intervals.
            HitProperty.hit("AdData")
                    .put("ad_action", "appUseTm")
                    .put("extend1", lastUseTime)
                    .put("extend2", now)
                    .put("extend3", pageName)
                    .put("minus", duration)
                    .send();

            // 重置开始时间
            lastUseTime = now;
            AdLogger.log("adSdk appuse 埋点 " + duration / 1000 + " 秒");

        } catch (Exception e) {
            // Exceptions are logged and swallowed; if one occurs before the reset, lastUseTime
            // keeps its old value and the next call reports the longer span.
            AdLogger.logError("adSdk appuse error ", e);
        }
    }

    /**
     * Click and reward pass the entity so its hitID can replace the config's hid.
     */
    public static void reportClick(BaseAdRequestConfig adConfig, int adSdkType, long minus, AdInfoEntity adInfoEntity) {
        reportAdAction("click", adConfig, adSdkType, minus, adInfoEntity);
    }

    /**
     * Close and skip pass no entity, so element_uri falls back to the config's hid and extend4 is
     * never set.
     */
    public static void reportClose(BaseAdRequestConfig adConfig, int adSdkType, long minus) {
        reportAdAction("close", adConfig, adSdkType, minus, null);
    }

    public static void reportSkip(BaseAdRequestConfig adConfig, int adSdkType, long minus) {
        reportAdAction("skip", adConfig, adSdkType, minus, null);
    }

    public static void reportReward(BaseAdRequestConfig adConfig, int adSdkType, long minus, AdInfoEntity adInfoEntity) {
        reportAdAction("reward", adConfig, adSdkType, minus, adInfoEntity);
    }

    public static void reportImageLoaded(CAdData cAdData, int adSdkType, long minus) {
        // Nothing is sent when the ad data or its config is null.
        if (cAdData != null && cAdData.getConfig() != null) {
            BaseAdRequestConfig adConfig = cAdData.getConfig();
            HitProperty property = HitProperty.hitAdDataWithAdAction("image_load_finish");
            // Here minus is a start timestamp, not a duration: the event's minus is now minus that
            // value and element_page holds the raw timestamp. extend3 is biddingList when
            // getBidModel returns 1, otherwise waterfallList.
            property.put("ad_type", adSdkType).put("minus", System.currentTimeMillis() - minus).put("pos_id", adConfig.getPosId())
                    .put("ad_page", adConfig.getAdPage()).put("ad_position", adConfig.getHitAdPostion()).put("element_page", String.valueOf(minus))
                    .put("extend1", String.valueOf(adConfig.getCoefEcpm())).put("extend2", AdDebugJson.buildInsertDebugJson(null))
                    .put("extend3", cAdData.getBidModel() == 1 ? "biddingList" : "waterfallList")
                    .put("element_name", String.valueOf(AdSdkManager.flagCatch)).put("element_uri", cAdData.isCache()).send();
        }
    }

    public static void reportVideoLoaded(BaseAdRequestConfig adConfig, int adSdkType, long minus) {
        HitProperty property = HitProperty.hitAdDataWithAdAction("video_load_finish");
        // extend3 is the inverse of notRecoverLossAd, e.g. recoverLossAd:true when it returns
        // false; extend5 adds the reward video cache info.
        property.put("ad_type", adSdkType).put("minus", minus).put("pos_id", adConfig.getPosId())
                .put("ad_id", adConfig.getAdid()).put("ad_page", adConfig.getAdPage())
                .put("ad_position", adConfig.getHitAdPostion()).put("element_uri", adConfig.getHid())
                .put("page_name", getFileIdStr()).put("extend1", String.valueOf(adConfig.getCoefEcpm()))
                .put("extend2", AdDebugJson.buildAllVideoDebugJson(null)).put("extend3", "recoverLossAd:" + !AdConfigData.getInstance().notRecoverLossAd())
                .put("extend5", AdDebugJson.getAllRewardVideoCacheInfo())// 附加广告缓存信息
                .send();
    }

    public static void reportVideoLoadFail(BaseAdRequestConfig adConfig, String errorMsg, int adSdkType, long minus, String format) {
        HitProperty property = HitProperty.hitAdDataWithAdAction("video_load_finish_fail");
        // ad_page carries the format argument rather than the config's ad page, and extend1 the
        // error message.
        property.put("ad_type", adSdkType).put("minus", minus).put("pos_id", adConfig.getPosId())
                .put("ad_id", adConfig.getAdid()).put("ad_position", adConfig.getHitAdPostion())
                .put("page_name", getFileIdStr()).put("ad_page", format).put("extend1", errorMsg).send();
    }

    /**
     * 累加 exposureCount，计入 req_count
     */
    public static void countExposure() {
        exposureCount.incrementAndGet();
    }

    // 累加 requestCount，计入 req_count 与 req_ok_count
    public static void countRequest() {
        requestCount.incrementAndGet();
    }

    /**
     * 当前成功曝光 连续成功请求广告的 累加
     */
    private static String getLastExposureReqInfo() {
        // req_count is exposures plus requests and req_ok_count is requests alone, e.g. 1 exposure
        // and 4 requests give {"req_count":5,"req_ok_count":4}.
        int expoCount = exposureCount.get();
        int reqCount = requestCount.get();
        int allReqCount = expoCount + reqCount;
        String info = "{\"req_count\":" + allReqCount
                + ",\"req_ok_count\":" + reqCount
                + "}";
        return info;
    }

    // ========== 工具方法 ==========
    private static String getFileIdStr() {
        // Computed lazily and cached: recomputed only while the cache is empty and filterIdList is
        // non-null, so a null list leaves page_name empty and is retried on the next call.
        if (TextUtils.isEmpty(fileIdStr) && AdConfigData.getInstance().getConfig().filterIdList != null) {
            fileIdStr = JsonParser2.toJson(AdConfigData.getInstance().getConfig().filterIdList);
        }
        return fileIdStr;
    }

    public static String getPickAfterSkipText(BaseAdRequestConfig adConfig) {
        // Returns the skip manager's text only for configs marked pick-after-skip, otherwise an
        // empty string; reportExposure sends it as extend3.
        return adConfig.isPickAfterSkipAd() ? AdSkipManager.getInstance().getSkipStr() : "";
    }
}
