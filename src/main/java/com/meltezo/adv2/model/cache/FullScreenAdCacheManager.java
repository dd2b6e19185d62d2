/*
 * Preloads full-screen video ads into a pool keyed by ad type, driven by a JSON config whose keys
 * are ad type strings. setCacheConfig stores the config, and initCache groups those keys by their
 * first four characters and then, after a delay on the main looper, starts loadCache. loadCache
 * splits each group into two halves and hands each half to a FullScreenCacheLoader on the shared
 * fullCachePool. Each loaded video goes either to the first waiting AdCallBack of the round or
 * into videoCacheMap, and the round ends once the finished counts reach the number of requested
 * types. checkCacheNeedLoad later rebuilds the lists with only missing or expired types, and getAd
 * hands out cacheMap entries, removing each one it serves or finds expired.
 */
package com.meltezo.adv2.model.cache;

import android.os.Handler;
import android.os.Looper;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.ICAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.ad.debug.AdDebugJson;
import callback.CacheLoadCallback;
import callback.CacheRequestCallback;
import json.JsonParser2;
import ad.util.AdLogger;
import app.util.ActivityUtil;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全屏缓存管理
 */
public class FullScreenAdCacheManager {
    /**
     * Keys are ad type strings and each value is the JSON form of an AdConfig.CacheConfig; a null
     * value makes every public entry point return early or report noConfig.
     */
    private JsonObject fullScreenAdCacheConfig;
    /**
     * adType ,ad广告数据
     */
    private final ConcurrentHashMap<Integer, CAdData> cacheMap = new ConcurrentHashMap<>();
    /**
     * adType ,ad广告数据
     */
    private final ConcurrentHashMap<Integer, CAdVideoData> videoCacheMap = new ConcurrentHashMap<>();
    /**
     * key : adType
     */
    private final ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs = new ConcurrentHashMap<>();
    /**
     * Running sum of types finished in the current round, updated only under the
     * AdCacheManagerV2.class lock in onLoadAllFinish and reset to 0 when a round completes or
     * restarts.
     */
    private int initCacheIndex;//缓存个数
    private static FullScreenAdCacheManager instance;
    private CopyOnWriteArrayList<String> cacheTypes;//从广告配置中读取所有广告类型，达到池化管理
    //key adType前四位,value 需要缓存的广告类型
    private Map<String, List<String>> needCacheType;
    //需要缓存的所有类型，可以进行批量拉取
    private CopyOnWriteArrayList<String> needCacheTypes;
    /**
     * Static and shared by all rounds: the first loaded video sets it so only one entity reaches
     * the caller; startExpToLoad replaces it with a fresh false instance before each check.
     */
    static AtomicBoolean isCallNoAd = new AtomicBoolean(false);//isCallNoAd 只回调第一个广告，避免重复

    private long startTime = System.currentTimeMillis();//记录开始缓存时间
    private Map<String, FullScreenCacheLoader> loaders;//缓存加载

    private FullScreenAdCacheManager() {

    }

    /**
     * 初始化缓存类型，并延迟开始缓存任务
     */
    private void initCache() {
        if (fullScreenAdCacheConfig == null) {
            AdLogger.log("adSdk fullcc **** 任务进行中或未配置");
            return;
        }
        if (loaders == null) loaders = new HashMap<>();
        if (needCacheType == null) needCacheType = new HashMap<>();
        needCacheType.clear();
        initCacheIndex = 0;
        AdLogger.log("adSdk fullcc **** 缓存初始化位置");
        Set<String> set = fullScreenAdCacheConfig.keySet();
        needCacheTypes = new CopyOnWriteArrayList<>(set);
        cacheTypes = new CopyOnWriteArrayList<>(set);
        for (String s : needCacheTypes) {
            // Groups by prefix, e.g. "20015" and "20016" both go under "2001", while a key of four
            // or fewer characters such as "300" is its own group.
            String k = s.length() > 4 ? s.substring(0, 4) : s;
            if (needCacheType.containsKey(k)) {
                needCacheType.get(k).add(s);
            } else {
                List<String> s1 = new ArrayList<>();
                s1.add(s);
                needCacheType.put(k, s1);
            }
        }
        AdLogger.log("adSdk fullcc **** " + AdConfigData.getInstance().getConfig().cacheDelayTime + "秒后开始缓存任务");
        // The delay comes from delayFlMs, and the runnable runs on the main thread; loadCache only
        // queues the loader work on fullCachePool, and the bidding cache is requested right after.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCache(CacheEventType.init, null);
                BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, true, null);
            }
        },AdConfigData.getInstance().getConfig().delayFlMs);
    }

    /**
     * 分波拉取需要缓存的全屏视频广告
     */
    private void loadCache(final CacheEventType cacheEventType, final AdCallBack<CAdVideoData> adCallBack) {
        final long ctime = System.currentTimeMillis();
        // An empty list ends the call before any loader starts, so no callback, including
        // adCallBack, is ever invoked.
        if (needCacheTypes.size() == 0) return;
        final CacheLoadCallback loadCallback = new CacheLoadCallback() {
            @Override
            public void onItemLoad(Object entity) {
                onItemLoad(((CAdVideoData) entity));
            }

            // The first non-null video of a round goes straight to the caller, marked as not from
            // cache; every later one, or all of them when adCallBack is null, replaces the pooled
            // entry for its ad type.
            public void onItemLoad(CAdVideoData entity) {//拉取结果回调（可能为无广告）
                if (entity != null) {
                    if (adCallBack != null && !isCallNoAd.get()) {
                        isCallNoAd.set(true);
                        entity.setCache(false);
                        adCallBack.onAdLoad(entity);
                    } else {
                        entity.setCache(true);
                        videoCacheMap.put(entity.getConfig().getAdType(), entity);
                    }
                }
            }

            @Override
            public void onLoadAllFinish(int counts) {
                // Loaders from both halves and all groups report here from pool threads, so the
                // sum and the list clearing are done under one shared lock.
                synchronized (AdCacheManagerV2.class) {
                    initCacheIndex += counts;
                    // Each loader reports its full list size, e.g. groups of 3 and 2 types give
                    // loaders of 1, 2, 1 and 1, and the round ends when the sum reaches 5.
                    if (initCacheIndex >= needCacheTypes.size()) {
                        AdLogger.log("adSdk fullcc cacheLoader **** onFinish " + needCacheTypes.size() + " 条 缓存成功 " + videoCacheMap.size());
                        // Nothing was delivered to the waiting caller during the whole round, so
                        // it gets a single failure.
                        if (adCallBack != null && !isCallNoAd.get()) {
                            AdLogger.log("adSdk fullcc 并发拉取失败");
                            adCallBack.onAdFail("拉取失败");
                        }
                        initCacheIndex = 0;
                        needCacheTypes.clear();
                        cacheTypes.clear();
                        hitFinish(cacheEventType,ctime);
                    }
                }
            }
        };
        for (String str : needCacheType.keySet()) {//按类型前四位分组，每组分成两波并发拉取
            List<String> type = needCacheType.get(str);
            if (ListUtil.isEmpty(type)) continue;
            // Integer division puts the smaller half first, e.g. 3 types give halves of 1 and 2,
            // and a single type leaves the first half empty, so its loader returns without
            // reporting.
            int index = type.size() / 2;
            List<String> type1 = new ArrayList<>();//分成两波进行预拉取
            type1.addAll(needCacheType.get(str).subList(0, index));
            List<String> type2 = new ArrayList<>();
            type2.addAll(needCacheType.get(str).subList(index, type.size()));
            getCacheFromThreadPool(loadCallback, type1, type2);
        }
    }

    private void hitFinish(CacheEventType cacheByEventType, long ctime) {
        AdLogger.log("adSdk fullcc 本次拉取：" + videoCacheMap.size() + "条 " + JsonParser2.toJson(AdDebugJson.buildFullScreenDebugJson(null)) + " cost " + (System.currentTimeMillis() - ctime));
    }

    /**
     * 在线程池中检测并加载缓存
     */
    public static void startExpToLoad(final CacheEventType cacheEventType, final AdCallBack<CAdVideoData> adCallBack) {
        AdLogger.log("adSdk fullcc threaddd " + Thread.currentThread().getName());
        isCallNoAd = new AtomicBoolean(false);
        AdCachePool.getInstance().fullCachePool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.log("adSdk fullcc threaddd " + Thread.currentThread().getName());
                    try {
                        FullScreenAdCacheManager.getInstance().checkCacheNeedLoad(cacheEventType, adCallBack);
                    } catch (Exception e) {
                        AdLogger.log("adSdk" + e.getMessage());
                    }
                } catch (Exception e) {
                    AdLogger.log("adSdk" + e.getMessage());
                }
                try {
                    BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, true, null);
                } catch (Exception e) {
                    AdLogger.log("adSdk" + e.getMessage());
                }
            }
        });
    }

    /**
     * 检测过期或缺失的缓存类型，并进行新的拉取
     */
    public void checkCacheNeedLoad(CacheEventType cType, AdCallBack<CAdVideoData> back) {
        AdLogger.log("adSdk **** 检测缓存状态");
        if (fullScreenAdCacheConfig == null) {
            AdLogger.log("adSdk fullcc **** 任务进行中或未配置");
            return;
        }
        initCacheIndex = 0;
        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();
        cacheTypes.addAll(new ArrayList<>(fullScreenAdCacheConfig.keySet()));
        for (String str : cacheTypes) {
            // A non-numeric config key throws NumberFormatException here and aborts the whole
            // check; through startExpToLoad it is only logged.
            int adType = Integer.parseInt(str);
            AdConfig.CacheConfig adConfig = getCacheConfigByType(adType);
            if (adConfig == null) continue;
            if (adConfig.type == 1) {//type=1 检查图片缓存
                // timeout is in seconds, e.g. 1800 allows an entry created up to 1,800,000 ms ago;
                // a type with type 1 is checked against cacheMap, and one with type 2 against
                // videoCacheMap.
                if (!cacheMap.containsKey(adType) || System.currentTimeMillis() - cacheMap.get(adType).getCreateTime() > (adConfig.timeout * 1000)) {//过期或者不存在
                    AdLogger.log("adSdk fullcc**** 加入缓存任务：" + "adType:" + adType);
                    needCacheTypes.add(str);
                }
            }
            if (adConfig.type == 2) {//type=2 检查视频缓存
                if (!videoCacheMap.containsKey(adType) || System.currentTimeMillis() - videoCacheMap.get(adType).getCreateTime() > (adConfig.timeout * 1000)) {//过期或者不存在
                    AdLogger.log("adSdk fullcc **** 加入缓存任务：" + "adType:" + adType);
                    needCacheTypes.add(str);
                }
            }
        }
        // When every type is still fresh, loadCache is not called and back receives no callback at
        // all.
        if (ListUtil.isNotEmpty(needCacheTypes)) {
            for (String str : needCacheTypes) {
                String k = str.length() > 4 ? str.substring(0, 4) : str;
                if (needCacheType.containsKey(k)) {
                    needCacheType.get(k).add(str);
                } else {
                    List<String> s1 = new ArrayList<>();
                    s1.add(str);
                    needCacheType.put(k, s1);
                }
            }
            AdLogger.log("adSdk fullcc**** 开始缓存任务：" + needCacheTypes.size());
            loadCache(cType, back);
        }
    }

    private void getCacheFromThreadPool(final CacheLoadCallback cacheLoadCall, List<String> type1, List<String> type2) {
        // Both halves share one start timestamp and resolve the top activity only when their
        // runnable runs on the pool.
        final long l = System.currentTimeMillis();
        Runnable top1Runnable = new Runnable() {
            @Override
            public void run() {
                new FullScreenCacheLoader(ActivityUtil.getTopActivity(), cacheLoadCall, type1).start(l);
            }
        };
        AdCachePool.getInstance().fullCachePool.execute(top1Runnable);
        Runnable top2Runnable = new Runnable() {
            @Override
            public void run() {
                new FullScreenCacheLoader(ActivityUtil.getTopActivity(), cacheLoadCall, type2).start(l);
            }
        };
        AdCachePool.getInstance().fullCachePool.execute(top2Runnable);
    }

    /**
     * 根据广告请求进行数据的缓存拉取
     */
    public void getAd(BaseAdRequestConfig config, CacheRequestCallback requestCallback) {
        if (fullScreenAdCacheConfig == null) {
            requestCallback.noConfig();
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        if (cacheConfig == null) {
            requestCallback.noConfig();
            return;
        }
        ICAdData ad = videoCacheMap.get(config.getAdType());
        if (ad == null) {
            requestCallback.noCache();
        } else {
            long time = System.currentTimeMillis() - ad.getCreateTime();
            // An expired entry is dropped, so the next check sees the type as missing.
            if (time > (cacheConfig.timeout * 1000)) {//过期，丢弃缓存
                videoCacheMap.remove(config.getAdType());
                AdLogger.log("adSdk **** 移除过期广告 :" + config.getAdType());
                requestCallback.noCache();
            } else {
                AdLogger.log("adSdk **** 未过期");
                // A served entry is removed at once, so each cached ad is handed out at most once;
                // its config gets the request's page and ext, and the type config records the
                // request's position and ad id.
                videoCacheMap.remove(config.getAdType());
                cacheConfig.posId = config.getPosId();
                cacheConfig.adId = config.getAdid();
                cacheConfigs.put(config.getAdType(), cacheConfig);
                ad.getConfig().setAdPage(config.getAdPage());
                ad.getConfig().setAdExt(config.getAdExt());
                requestCallback.loaded(ad);
            }
        }
    }

    public static FullScreenAdCacheManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        private static final FullScreenAdCacheManager INSTANCE = new FullScreenAdCacheManager();

        private Holder() {
        }

        public static FullScreenAdCacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the live map itself, so callers see and can change the pool directly.
     */
    public ConcurrentHashMap<Integer, CAdVideoData> getHmap() {
        return videoCacheMap;
    }

    /**
     * 设置缓存配置并初始化缓存
     */
    public void setCacheConfig(JsonObject config) {
        this.fullScreenAdCacheConfig = config;
        cacheConfigs.clear();
        initCache();
    }

    /**
     * 按广告类型获取缓存配置
     */
    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        if (cacheConfigs.containsKey(adType)) {
            return cacheConfigs.get(adType);
        }
        JsonObject data = fullScreenAdCacheConfig;
        if (data != null) {
            JsonElement element = data.getAsJsonObject(String.valueOf(adType));
            if (element != null) {
                AdConfig.CacheConfig cacheConfig = JsonParser2.fromJson(element.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType, cacheConfig);
                return cacheConfig;
            }
        }
        return null;
    }
}
