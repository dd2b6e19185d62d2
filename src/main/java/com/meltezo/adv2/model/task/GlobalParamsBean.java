/*
 * Carries two optional sections of a settings payload and pushes the first into the shared ad
 * config. syncToAdConfig copies selected values from adSdkConfig into the object returned by
 * AdConfigData.getInstance().getConfig(). It skips a value that is absent, out of range or already
 * equal. When the freshness exposure map changes, it also re-initializes AdSkipManager with the
 * new map. Both sections may be null, and a null adSdkConfig makes the sync do nothing.
 */
package com.meltezo.adv2.model.task;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meltezo.adv2.config.AdConfigData;

import json.JsonParser2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdSkipManager;

@Keep
public class GlobalParamsBean {

    @Nullable
    public ParamAdSdkConfig adSdkConfig;
    @Nullable
    public ParamControlCommands adSdkControlCommands;


    public void syncToAdConfig() {
        if (adSdkConfig == null) return;
        // Changes below are made on this returned object in place rather than on a copy built
        // here.
        BaseAdConfigEntity adConfig = AdConfigData.getInstance().getConfig();

        // A missing list in the payload leaves the current one alone, so omitting the key cannot
        // clear it.
        if (adSdkConfig.adInvalidRewardPlatforms != null) {
            adConfig.adInvalidRewardPlatforms = adSdkConfig.adInvalidRewardPlatforms;
        }
        Map<String, Integer> configRecord = adSdkConfig.adFreshnessLimitExposureConfig;
        Map<String, Integer> localRecord = adConfig.adFreshnessLimitExposureConfig;
        // The maps are compared through their JSON strings. For example, a local {"x":1} and an
        // incoming {"x":1} give equal text, so nothing is replaced and the skip manager is not
        // re-initialized. A null local map always takes the incoming one.
        if (configRecord != null && (
                localRecord == null ||
                !TextUtils.equals(JsonParser2.toJsonString(localRecord)
                        ,JsonParser2.toJsonString(configRecord)))) {
            // Stored as a new HashMap so later changes to the payload's map do not reach the
            // config. The stored copy is then handed to initSkipConfig, keeping both views on the
            // same map.
            adConfig.adFreshnessLimitExposureConfig = new HashMap<>(configRecord);
            AdSkipManager.getInstance().initSkipConfig(adConfig.adFreshnessLimitExposureConfig);
        }
        // Only positive values are taken: an initNum of 0 or below in the payload keeps the
        // current value. The inequality check only avoids a redundant write.
        if(adSdkConfig.initNum>0&&adSdkConfig.initNum!=adConfig.initNum) adConfig.initNum = adSdkConfig.initNum;
        // Here 0 is accepted and only negatives are ignored, unlike the strictly positive rule for
        // initNum and adCacheMaxSize.
        if(adSdkConfig.sCsjExposureCount>=0&&adSdkConfig.sCsjExposureCount!=adConfig.sCsjExposureCount) adConfig.sCsjExposureCount = adSdkConfig.sCsjExposureCount;
        if(adSdkConfig.adCacheMaxSize>0&&adSdkConfig.adCacheMaxSize!=adConfig.adCacheMaxSize) adConfig.adCacheMaxSize = adSdkConfig.adCacheMaxSize;
        // Percent fields must be in 0..100: an incoming 150 is ignored and the old value stays.
        if(adSdkConfig.adCacheFilterPercent>=0&&adSdkConfig.adCacheFilterPercent<=100&&adSdkConfig.adCacheFilterPercent!=adConfig.adCacheFilterPercent) adConfig.adCacheFilterPercent = adSdkConfig.adCacheFilterPercent;
        if(adSdkConfig.adCacheAllocatePercent>=0&&adSdkConfig.adCacheAllocatePercent<=100&&adSdkConfig.adCacheAllocatePercent!=adConfig.adCacheAllocatePercent) adConfig.adCacheAllocatePercent = adSdkConfig.adCacheAllocatePercent;
        if(adSdkConfig.adCacheLimitMinSize>0&&adSdkConfig.adCacheLimitMinSize!=adConfig.adCacheLimitMinSize) adConfig.adCacheLimitMinSize = adSdkConfig.adCacheLimitMinSize;
        if(adSdkConfig.adCacheLimitPercent>=0&&adSdkConfig.adCacheLimitPercent!=adConfig.adCacheLimitPercent&&adSdkConfig.adCacheLimitPercent<=100) adConfig.adCacheLimitPercent = adSdkConfig.adCacheLimitPercent;
        if(adSdkConfig.uninstallRemindPlatformList!=null) adConfig.uninstallRemindPlatformList = adSdkConfig.uninstallRemindPlatformList;
        if(adSdkConfig.percentVideoWithInsert>=0&&adSdkConfig.percentVideoWithInsert<=100&&adSdkConfig.percentVideoWithInsert!=adConfig.percentVideoWithInsert) adConfig.percentVideoWithInsert = adSdkConfig.percentVideoWithInsert;
        // Both this and notRecoverLossAd accept 0 and above; negative values leave the current
        // setting untouched.
        if(adSdkConfig.insertMinEcpm>=0&&adSdkConfig.insertMinEcpm!=adConfig.insertMinEcpm) adConfig.insertMinEcpm = adSdkConfig.insertMinEcpm;
        if(adSdkConfig.notRecoverLossAd>=0&&adSdkConfig.notRecoverLossAd!=adConfig.notRecoverLossAd) adConfig.notRecoverLossAd = adSdkConfig.notRecoverLossAd;
    }

    /**
     * Extends the same base entity as the live config, so it can carry every field, although
     * syncToAdConfig copies only the ones listed above.
     */
    @Keep
    public static class ParamAdSdkConfig extends BaseAdConfigEntity {
        public List<Integer> strategyIds;
    }

    @Keep
    public static class ParamControlCommands {
        public boolean needRefreshAdConfig;
    }
}
