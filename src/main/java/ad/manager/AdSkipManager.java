/*
 * Decides which cached video ads may be picked after a skip, using a threshold per ad platform and
 * a counter of other platforms' exposures since that platform was last shown. The config calls set
 * thresholds and seed counters, onAdExposure updates the counters, and pickSkippableAd and
 * getSkipStr read both concurrent maps through the single shared instance.
 */
package ad.manager;

import android.text.TextUtils;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import ad.sdk.AdDataHelper;
import app.adsdk.AdHitReporter;
import app.report.AdSession;
import json.JsonParser2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdSkipManager {
    public final AdSession exposureLogger = new AdSession("adSkipExposure");
    /**
     * Platform name to Integer threshold; only platforms present here take part in skipping, and
     * values must be Integers or the casts below throw.
     */
    public final Map exposureThresholds = new ConcurrentHashMap<>();
    /**
     * Platform name to Integer count of exposures of other platforms since this platform was last
     * shown.
     */
    public final Map exposureCounters = new ConcurrentHashMap<>();

    public abstract static class AdSkipHolder {
        /**
         * Created when the holder class is first loaded, giving one instance for the process.
         */
        public static final AdSkipManager INSTANCE = new AdSkipManager();

        public static AdSkipManager instance() {
            return INSTANCE;
        }
    }

    public static AdSkipManager getInstance() {
        return AdSkipHolder.instance();
    }


    public void onAdExposure(BaseAdRequestConfig config, int bidId, long token, boolean enableWatermark, String ad_Scene, String ad_Page_Index, boolean cacheAd) {
        AdHitReporter.reportExposure(config, bidId, token, enableWatermark, ad_Scene, ad_Page_Index, cacheAd);

        String shownAdType = AdDataHelper.getPlatformName(bidId);
        exposureLogger.setCodeAndMessage(3220, "onAdExposure 1:" + "adType=" + bidId + ",shownAdType=" + shownAdType + ",exposureCounters=" + JsonParser2.toJson(exposureCounters)).report();

        // Example: thresholds {csj:2, gdt:3}, counters {csj:0, gdt:3}, and a gdt ad shown gives
        // {csj:1, gdt:0}; after one more gdt exposure csj reaches 2 and becomes pickable again.
        // Platforms without a threshold are never counted.
        for (String adType : (Iterable<String>) exposureThresholds.keySet()) {
            if (TextUtils.isEmpty(adType)) continue;
            if (adType.equals(shownAdType)) {
                exposureCounters.put(adType, 0);
            } else {
                int current = (Integer) exposureCounters.getOrDefault(adType, 0);
                exposureCounters.put(adType, current + 1);
            }
        }
        exposureLogger.setCodeAndMessage(3221, "onAdExposure 2:" + "adType=" + bidId + ",shownAdType=" + shownAdType + ",exposureCounters=" + JsonParser2.toJson(exposureCounters)).report();
    }

    /**
     * Returns the first ad in list order that passes isWithinExposureLimit and flags its config as
     * picked after a skip; returns null when the list is empty or no ad passes.
     */
    public CAdVideoData pickSkippableAd(List<CAdVideoData> videoDataList) {
        if (videoDataList.isEmpty()) return null;
        for (CAdVideoData adData : videoDataList) {
            if (this.isWithinExposureLimit(adData)) {
                adData.getConfig().setPickAfterSkipAd(true);
                return adData;
            }
        }
        return null;
    }

    public final boolean isWithinExposureLimit(CAdVideoData aliasConfig) {
        String adType = AdDataHelper.getAdPlatformName(aliasConfig);
        if (TextUtils.isEmpty(adType)) return true;

        if (!exposureThresholds.containsKey(adType)) return true;

        Integer threshold = (Integer) exposureThresholds.get(adType);
        if (threshold == null) return true;

        Integer count = (Integer) exposureCounters.get(adType);
        if (count == null) count = 0;

        // An ad becomes pickable once its platform's counter has reached the threshold; unknown,
        // unconfigured or null-threshold platforms pass by default.
        return count >= threshold;
    }

    public String getSkipStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("afterSkip:");
        boolean hasSkip = false;

        for (String adType : (Iterable<String>) exposureCounters.keySet()) {
            if (TextUtils.isEmpty(adType)) continue;

            if (isPastSkipLimit(adType)) {
                hasSkip = true;
                sb.append(adType).append(",");
            }
        }

        // Yields for example "afterSkip:csj," with a trailing comma, or an empty string when no
        // platform is being held back.
        return hasSkip ? sb.toString() : "";
    }

    public void initSkipConfig(Map skipConfig) {
        exposureLogger.appendPath("init(" + JsonParser2.toJson(skipConfig) + ")").report();
        if (skipConfig != null) {
            // A non-null config replaces all thresholds; a null one is only logged and leaves the
            // state as it is.
            exposureThresholds.clear();
            exposureThresholds.putAll(skipConfig);

            exposureCounters.clear();

            // Counters start equal to thresholds, so every configured platform is pickable until
            // its own first exposure resets it to zero.
            for (Object key : exposureThresholds.keySet()) {
                exposureCounters.put(key, exposureThresholds.get(key));
            }
        }
    }

    public boolean hasSkipConfig() {
        return exposureThresholds.size() > 0;
    }

    public void setSkipCsjAdNum(int skipNum) {
        exposureLogger.setCodeAndMessage(3210, "setSkipCsjAdNum:" + skipNum).report();

        String adType = "csj";
        if (exposureThresholds.containsKey(adType)) {
            Integer existing = (Integer) exposureThresholds.get(adType);
            // The larger of the stored and requested thresholds wins: stored 5 with request 3
            // keeps 5, and stored 2 with request 3 stores 3.
            if (existing != null && existing > skipNum) {
                skipNum = existing;
            } else {
                exposureThresholds.put(adType, skipNum);
            }
        } else {
            exposureThresholds.put(adType, skipNum);
        }

        // Setting the counter to the effective threshold makes csj pickable at once.
        exposureCounters.put(adType, skipNum);
    }

    public final boolean isPastSkipLimit(String adType) {
        if (TextUtils.isEmpty(adType)) return false;

        if (!exposureThresholds.containsKey(adType)) return false;

        Integer threshold = (Integer) exposureThresholds.get(adType);
        if (threshold == null) return false;

        // A platform counts as held back while its counter is below its threshold; a missing
        // counter defaults to the threshold and so reads as not held back.
        Integer count = (Integer) exposureCounters.getOrDefault(adType, threshold);
        if (count == null) count = 0;

        return count < threshold;
    }
}
