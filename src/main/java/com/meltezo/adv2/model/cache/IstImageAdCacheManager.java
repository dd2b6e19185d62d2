/*
 * Keeps an in-memory cache of image interstitial ads, at most one per ad type, driven by a JSON
 * config whose keys are ad type codes. setCacheConfig stores the config and starts a first load
 * pass. loadCache groups the type codes by their first four characters and gives each group, split
 * in two halves, to a pair of loader tasks on the shared executor; their callback fills
 * videoCacheMap and counts finished types. checkCacheNeedLoad later reloads only the types that
 * are missing or past their configured timeout. isLoading is set when a pass starts and cleared
 * when the counted completions reach the pass size, so passes do not overlap; getMaxEcpmDa takes
 * the best ad out of the map, and readdToCacheListHead can put it back.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.debug.AdDebugJson;
import callback.CacheLoadCallback;
import json.JsonParser2;
import app.util.ActivityUtil;
import app.util.ListUtil;
import app.util.TaskExecutor;
import ad.util.AdLogger;
import ad.sdk.AdDataHelper;
import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IstImageAdCacheManager {


    /**
     * True from the start of a load pass until onLoadAllFinish has counted every requested type;
     * initCache and checkCacheNeedLoad return early while it is set.
     */
    private boolean isLoading;
    /**
     * Stays true until the first finished pass reaches hitFinish; while it is true, a pass that
     * ends with an empty cache triggers one more full initCache pass.
     */
    private boolean isFirst = true;

    private boolean isTryAgain = false;


    /**
     * Shared across the process and keyed by ad type, so a newer ad of the same type replaces the
     * older one in onItemLoad.
     */
    public static ConcurrentHashMap<Integer, CAdData> videoCacheMap;
    /**
     * Maps a type-code prefix of up to four characters to every type code that shares it; each
     * entry becomes one pair of loader tasks.
     */
    private ConcurrentHashMap<String, List<String>> needCacheType;
    private Activity activity;
    /**
     * CacheConfig objects parsed by getCacheConfigByType, memoized by ad type.
     */
    private ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs;
    /**
     * Sum of the counts reported by onLoadAllFinish in the current pass; it is reset to zero when
     * a pass starts.
     */
    private int initCacheIndex;
    private CopyOnWriteArrayList<String> needCacheTypes;
    private CopyOnWriteArrayList<String> cacheTypes;

    private static IstImageAdCacheManager instance;

    private JsonObject splashAdCacheConfig;

    private long startTime;

    /**
     * Looks up the top activity only while none is held, then keeps returning that same instance.
     */
    private Activity getActivity() {
        if (activity == null) {
            activity = ActivityUtil.getTopActivityInstance();
        }
        return activity;
    }
    /**
     * Both halves get the same loadTime, taken before either task is queued, so their start calls
     * share one reference time.
     */
    private void getCacheFromThreadPool(CacheLoadCallback<CAdData> cacheLoadCall, List<String> type1, List<String> type2) {
        long loadTime = System.currentTimeMillis();
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                new ImageCacheLoader_new(getActivity(), cacheLoadCall, type1).start(loadTime);
            }
        };
        TaskExecutor.getInstance().getExecutor().execute(r1);

        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                new ImageCacheLoader_new(getActivity(), cacheLoadCall, type2).start(loadTime);
            }
        };
        TaskExecutor.getInstance().getExecutor().execute(r2);
    }

    /**
     * Creates the instance and its maps on the first call; later calls return the same object.
     */
    public static IstImageAdCacheManager getInstance() {
        if (instance == null) {
            instance = new IstImageAdCacheManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Runs its body only on the first finished pass; when the stored report count is below 100 it
     * also clears AdSdkManager.flagSuper.
     */
    private void hitFinish() {
        if (isFirst && videoCacheMap != null) {
            isFirst = false;
            int reportCount = PrefsHelper.getInt("AD_REPORT_COUNT", 0);
            if (reportCount < 100) {
                AdSdkManager.flagSuper = false;
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        videoCacheMap = new ConcurrentHashMap<>();
        cacheConfigs = new ConcurrentHashMap<>();
        startTime = System.currentTimeMillis();
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        // A missing config or a pass already running makes this a no-op, so calling setCacheConfig
        // during a load does not start a second pass.
        if (splashAdCacheConfig == null || isLoading) {
            AdLogger.log("adSdk ist **** 静态图任务进行中或未配置");
            return;
        }

        needCacheType = new ConcurrentHashMap<>();

        initCacheIndex = 0;
        Set<String> types = splashAdCacheConfig.keySet();
        needCacheTypes = new CopyOnWriteArrayList<>(types);
        cacheTypes = new CopyOnWriteArrayList<>(types);
        // An empty config leaves isLoading false, because loadCache would queue no loaders and no
        // completion callback would ever clear it.
        isLoading = !needCacheTypes.isEmpty();
        for (String type : needCacheTypes) {
            String key = type;
            // Types longer than four characters are grouped by their first four: types 10011 and
            // 10012 share the key 1001, while 101 is its own key.
            if(type.length() > 4 ){
                key = type.substring(0,4);
            }
            if(needCacheType.containsKey(key)) {
                needCacheType.get(key).add(type);
            }else {
                List<String> adType = new ArrayList<>();
                adType.add(type);
                needCacheType.put(key,adType);
            }
        }
        loadCache();
        InsertBiddingService.getInstance().insertBidCache(CacheEventType.init,null);


    }

    private void loadCache() {
        CacheLoadCallback<CAdData> cacheCallBack = new CacheLoadCallback<CAdData>() {
            @Override
            public void onItemLoad(CAdData advData) {
                if (advData != null) {
                    // Keyed by the ad's own type from its config, not by the config key the loader
                    // was given.
                    videoCacheMap.put(advData.getConfig().getAdType(),advData);
                }
            }

            @Override
            public void onLoadAllFinish(int count) {
                // Uses the same class lock as checkCacheNeedLoad, so counting and the end-of-pass
                // steps do not interleave with a new pass being planned.
                synchronized (IstImageAdCacheManager.class) {
                    initCacheIndex += count;

                    //全部请求完成了 //表示这一次的缓存任务完成了
                    if (initCacheIndex >= needCacheTypes.size()) {
                        isLoading = false;
                        if(isFirst){
                            //第一次如果没有获取到缓存就再获取一次
                            if(videoCacheMap.size() == 0){
                                // The retry runs initCache again from inside this lock; hitFinish
                                // below then clears isFirst, which keeps later passes from
                                // retrying.
                                isTryAgain = true;
                                // Null only briefly, because initCache builds a new map before
                                // loadCache reads it.
                                needCacheType = null;
                                initCache();
                            }
                        }
                        if(isTryAgain){
                            isTryAgain = false;
                        }
                        List<CAdData> adDataLis = new ArrayList<>();
                        adDataLis.addAll(videoCacheMap.values());
                        AdLogger.log("adSdk ist 拉取完成 共拉取 " + initCacheIndex + " 拉取到 " + adDataLis.size() + "内存为： "+ AdDebugJson.buildSortedDebugJson(adDataLis));
                        hitFinish();

                    }
                }

            }
        };
        for (String type : needCacheType.keySet()) {
            List<String> need = needCacheType.get(type);
            if(ListUtil.isEmpty(need)){
                continue;
            }
            // Each group is split into two halves for the two loaders: with 5 types, size is 2, so
            // the first loader gets 2 and the second gets 3; with 1 type, the first list is empty.
            int size = need.size() / 2;
            List<String> type1 = new ArrayList<>();
            type1.addAll(needCacheType.get(type).subList(0,size));
            List<String> type2 = new ArrayList<>();
            type2.addAll(needCacheType.get(type).subList(size,need.size()));
            getCacheFromThreadPool(cacheCallBack,type1,type2);
        }

    }

    public void checkCacheNeedLoad(){
        synchronized (IstImageAdCacheManager.class) {
        AdLogger.log("adSdk ist **** 静态图检测缓存状态");
        // Same guard as initCache, checked under the class lock so it cannot race with a
        // completion callback that clears isLoading.
        if (splashAdCacheConfig == null || isLoading) {
            AdLogger.log("adSdk ist **** 任务进行中或未配置");
            return;
        }
        initCacheIndex = 0;
        // A non-null config means setCacheConfig, and so initCache, has already created these
        // collections; they are cleared and refilled here.
        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();
        List<String> types = new ArrayList<>(splashAdCacheConfig.keySet());
        cacheTypes.addAll(types);
        for (String typeStr : cacheTypes) {
            // Config keys must be numeric strings here; a non-numeric key throws
            // NumberFormatException.
            int type = Integer.parseInt(typeStr);
            AdConfig.CacheConfig config = getCacheConfigByType(type);
            if(config == null){
                continue;
            }
            // 对于每一种类型 如果有缓存
            if(videoCacheMap.containsKey(type)){
                // 且没有超过时间
                if(System.currentTimeMillis() - videoCacheMap.get(type).getCreateTime() <= config.timeout * 1000){
                    // A cached ad is kept while its age in milliseconds is within timeout seconds:
                    // with timeout 600, an ad 599,000 ms old is skipped and one 600,001 ms old is
                    // reloaded.
                    continue;
                }
            }
            AdLogger.log("adSdk ist **** 加入缓存任务：adType:"+type);
            // Only missing or expired types join this pass, so onLoadAllFinish compares
            // initCacheIndex against this smaller list.
            needCacheTypes.add(typeStr);
        }

        if(ListUtil.isNotEmpty(needCacheTypes)){
            //开始缓存
            isLoading = true;
            for (String type : needCacheTypes) {
                String key = type;
                if(type.length() > 4 ){
                    key = type.substring(0,4);
                }
                if(needCacheType.containsKey(key)) {
                    needCacheType.get(key).add(type);
                }else {
                    List<String> adType = new ArrayList<>();
                    adType.add(type);
                    needCacheType.put(key,adType);
                }
            }
            AdLogger.log("adSdk ist **** 开始缓存任务："+needCacheTypes.size());
            loadCache();
        }
        }
    }

    /**
     * Parses the type's JSON entry on the first request and memoizes it; a type absent from the
     * config returns null and is not memoized, so it is looked up again on the next call.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        if (cacheConfigs.containsKey(adType)) {
            return cacheConfigs.get(adType);
        } else {
            if (splashAdCacheConfig != null) {
                JsonElement ele = splashAdCacheConfig.getAsJsonObject(String.valueOf(adType));
                if (ele != null) {
                    AdConfig.CacheConfig config = JsonParser2.fromJson(ele.toString(), AdConfig.CacheConfig.class);
                    cacheConfigs.put(adType, config);
                    return config;
                }
            }
        }
        return null;
    }

    public ConcurrentHashMap<Integer, AdConfig.CacheConfig> getCacheConfigs() {
        return cacheConfigs;
    }

    @NonNull
    public List<CAdData> getCacheData() {
        // Returns a new list in AdDataHelper.sortAdByEcpm order; the ads stay in the cache.
        List<CAdData> dataList = new ArrayList<>();
        if (!videoCacheMap.isEmpty()) {
            dataList.addAll(videoCacheMap.values());
            dataList = AdDataHelper.sortAdByEcpm(dataList);
        }
        return dataList;
    }


    /**
     * Removes and returns the ad whose type comes first in the ecpm ordering, marked as a cached
     * ad, so each ad is handed out once unless readdToCacheListHead puts it back.
     */
    @Nullable
    public CAdData getMaxEcpmDa() {
        if (videoCacheMap.size() <= 0) {
            return null;
        }
        Collection<CAdData> advDatas = videoCacheMap.values();
        if (advDatas.size() <= 0) {
            return null;
        }

        List<CAdData> dataList = new ArrayList<>();
        dataList.addAll(advDatas);
        List<CAdData> allEcpmList = AdDataHelper.sortAdByEcpm(dataList);

        // The winner is fetched from the map again by type; if another thread has removed it in
        // the meantime, data is null and nothing is logged.
        int type = allEcpmList.get(0).getConfig().getAdType();
        CAdData data = videoCacheMap.get(type);

        if (data != null) {
            videoCacheMap.remove(type);
            data.setCache(true);
        }

        if (data != null && data.getConfig() != null) {
            AdLogger.log("adSdk ist 插屏 获取最高ecpm " + data.getConfig().getCoefEcpm() + " @" + AdDebugJson.buildSortedDebugJson(allEcpmList));
        }
        return data;
    }

    /**
     * Returns an ad to the cache unless AdConfigData disables recovery or an ad of the same type
     * is already cached, in which case the cached ad stays.
     */
    public void readdToCacheListHead(@Nullable CAdData data) {
        if (data == null || AdConfigData.getInstance().notRecoverLossAd()) {
            return;
        }

        int adType = data.getConfig().getAdType();
        if (videoCacheMap.containsKey(adType)) {
            return;
        }

        videoCacheMap.put(adType, data);
    }

    /**
     * Replacing the config starts a new pass only when none is running; cacheConfigs keeps the
     * entries it parsed earlier.
     */
    public void setCacheConfig(JsonObject splashAdCacheConfig) {
        this.splashAdCacheConfig = splashAdCacheConfig;
        initCache();
    }
}
