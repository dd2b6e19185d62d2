package com.meltezo.adv2.model.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ad.sdk.AdDataHelper;
import ad.sdk.AdSdkManager;
import ad.util.AdLogger;
import app.util.ActivityUtil;
import json.JsonParser2;

/**
 * The reward-video pre-cache of the waterfall: for each ad type of the config (thirdAdCacheConfig,
 * keyed by type code, each a CacheConfig with posId, adId, ecpm, num and timeout in seconds) it
 * keeps up to num loaded videos. An event of the config's loadTypeList loads what is missing; an
 * expired video is dropped first. reqNum counts the requests sent (the TT load sequence); while
 * isRequstKs is above 0, each round skips the Kuaishou types once and counts it down.
 */
public class AdCacheManagerV2 {
    private static final AdCacheManagerV2 instance = new AdCacheManagerV2();
    public final AtomicInteger reqNum = new AtomicInteger();
    public final AtomicInteger isRequstKs = new AtomicInteger();
    private final Map<Integer, AdConfig.CacheConfig> cacheConfigs = new ConcurrentHashMap<>();
    private final Map<Integer, List<CAdVideoData>> videoCacheMap = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> pendingLoads = new ConcurrentHashMap<>();

    private AdCacheManagerV2() {
    }

    public static AdCacheManagerV2 getInstance() {
        return instance;
    }

    /** Drops every cached video (a forced reload); the config stays until it is set again. */
    public void init(boolean reload) {
        if (reload) {
            videoCacheMap.clear();
            pendingLoads.clear();
        }
    }

    public void setCacheConfig(JsonObject config, boolean isReload) {
        cacheConfigs.clear();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            AdConfig.CacheConfig cacheConfig = JsonParser2.getGson().fromJson(entry.getValue(), AdConfig.CacheConfig.class);
            cacheConfigs.put(Integer.parseInt(entry.getKey()), cacheConfig);
        }
        startExpToLoad(CacheEventType.init);
    }

    public static void startExpToLoad(CacheEventType eventType) {
        if (AdConfigData.getInstance().getConfig().loadTypeList.contains(eventType.getValue())) {
            instance.loadMissing();
        }
    }

    private void loadMissing() {
        // Each platform's loads this round are capped by its share of the mixed pool.
        HashMap<String, Integer> quota = MixRewardAdCacheManager.getAdTypePercentMap();
        Map<String, Integer> sent = new HashMap<>();
        boolean skipKs = isRequstKs.get() > 0;
        if (skipKs) {
            isRequstKs.decrementAndGet();
        }
        for (Map.Entry<Integer, AdConfig.CacheConfig> entry : cacheConfigs.entrySet()) {
            int adType = entry.getKey();
            AdConfig.CacheConfig cacheConfig = entry.getValue();
            if (skipKs && AdDataHelper.isKsType(String.valueOf(adType))) {
                continue;
            }
            List<CAdVideoData> cached = videoCacheMap.get(adType);
            if (cached == null) {
                cached = new CopyOnWriteArrayList<>();
                videoCacheMap.put(adType, cached);
            }
            for (CAdVideoData data : cached) {
                if (cacheConfig.timeout > 0 && System.currentTimeMillis() - data.getCreateTime() > cacheConfig.timeout * 1000L) {
                    cached.remove(data);
                }
            }
            String platform = AdDataHelper.getPlatformName(adType);
            int maxSize = MixRewardAdCacheManager.getAdTypeMaxSize(quota, String.valueOf(adType));
            AtomicInteger pending = pendingLoads.computeIfAbsent(adType, k -> new AtomicInteger());
            for (int i = cached.size() + pending.get(); i < cacheConfig.num; i++) {
                int count = sent.getOrDefault(platform, 0);
                if (quota != null && maxSize >= 0 && count >= maxSize) {
                    break;
                }
                sent.put(platform, count + 1);
                load(adType, cacheConfig, cached);
            }
        }
    }

    private void load(int adType, AdConfig.CacheConfig cacheConfig, final List<CAdVideoData> cached) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdType(adType)
                .setAdId(cacheConfig.adId)
                .setAdExt(new AdEntity.AdExt(cacheConfig.ecpm == null ? 0 : cacheConfig.ecpm))
                .setAdPage("cache")
                .build();
        config.setPosId(cacheConfig.posId);
        reqNum.incrementAndGet();
        final AtomicInteger pending = pendingLoads.computeIfAbsent(adType, k -> new AtomicInteger());
        pending.incrementAndGet();
        // Some wrappers report a failure after a load that succeeded; each load counts down once.
        final AtomicBoolean answered = new AtomicBoolean();
        AdSdkManager.getInstance().loadRewardVideo2(ActivityUtil.getTopActivityInstance(), config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                ad.setCache(true);
                cached.add(ad);
                if (answered.compareAndSet(false, true)) pending.decrementAndGet();
            }

            @Override
            public void onAdFail(String msg) {
                if (answered.compareAndSet(false, true)) pending.decrementAndGet();
                AdLogger.log("adSdk reward cache " + adType + " fail: " + msg);
            }
        });
    }

    public Map<Integer, List<CAdVideoData>> getVideoCacheMapList() {
        return videoCacheMap;
    }

    public List<CAdVideoData> getAllCacheAdList() {
        List<CAdVideoData> all = new ArrayList<>();
        for (List<CAdVideoData> list : videoCacheMap.values()) {
            all.addAll(list);
        }
        return all;
    }

    /** The cached video that can still be shown with the highest coefficient eCPM, or null. */
    public CAdVideoData getMaxEcpmAd() {
        CAdVideoData max = null;
        for (CAdVideoData data : getAllCacheAdList()) {
            if (data.isAdEntityValid() && (max == null || data.getConfig().getCoefEcpm() > max.getConfig().getCoefEcpm())) {
                max = data;
            }
        }
        return max;
    }

    public Double getMaxEcpm() {
        CAdVideoData max = getMaxEcpmAd();
        return max == null ? 0D : max.getConfig().getCoefEcpm();
    }

    /** Drops the cached videos of one platform ("csj", "gdt", "ks", "baidu"); gives how many. */
    public int removeCacheVideoByType(String platformName) {
        int removed = 0;
        for (List<CAdVideoData> list : videoCacheMap.values()) {
            for (CAdVideoData data : list) {
                if (platformName.equals(AdDataHelper.getPlatformName(data.getAdType()))) {
                    list.remove(data);
                    removed++;
                }
            }
        }
        return removed;
    }
}
