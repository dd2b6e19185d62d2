package com.meltezo.adv2.model.task;

import com.meltezo.base.sdk.ad.model.BaseEntity;

import java.util.List;
import java.util.Map;

/**
 * The ad SDK settings that both the ad config (AdConfig) and the global params
 * (GlobalParamsBean.ParamAdSdkConfig) carry.
 */
public class BaseAdConfigEntity extends BaseEntity {
    /**
     * Platforms whose cached reward ads are dropped.
     */
    public List<String> adInvalidRewardPlatforms;
    /**
     * Per platform, how many other exposures must pass before it is shown again (AdSkipManager).
     */
    public Map<String, Integer> adFreshnessLimitExposureConfig;
    public List<String> uninstallRemindPlatformList;
    public int initNum;
    public int sCsjExposureCount;
    public int adCacheMaxSize;
    public int adCacheFilterPercent;
    public int adCacheAllocatePercent;
    public int adCacheLimitMinSize;
    public int adCacheLimitPercent;
    /**
     * Share (0-100) of video requests that also load an insert ad and keep the better one.
     */
    public int percentVideoWithInsert;
    public int insertMinEcpm;
    /**
     * Non-zero: an ad that lost a comparison is not put back into the cache.
     */
    public int notRecoverLossAd;
}
