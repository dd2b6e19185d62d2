/*
 * Keeps one pre-loaded splash ad per ad type in memory, filled in the background and handed out to
 * splash requests. Setting the server cache table groups its ad-type keys by their first four
 * characters, splits each group in half and runs each half as a SplashCacheLoader_new on the
 * shared thread pool. Loaded ads land in videoCacheMap, and the finished counts add up in
 * initCacheIndex until the pass ends. checkCacheNeedLoad repeats the pass only for types whose ad
 * is missing or past its timeout, and getSplashAd takes an ad out of the map or falls back to a
 * direct SDK load. getAdPlan serves a per-position strategy from preferences and refreshes it from
 * the network.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import callback.CacheLoadCallback;
import callback.CacheRequestCallback;
import ad.util.AdLogger;
import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;
import json.JsonParser2;
import app.util.ActivityUtil;
import app.util.DesUtil;
import app.util.ListUtil;
import app.util.RsaUtil;
import app.util.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplashAdCacheManager {

    /**
     * Created and initialised with empty maps on the first getInstance call.
     */
    private static SplashAdCacheManager instance;
    /**
     * True until the first full loading pass finishes; while it is true, a pass that caches
     * nothing starts one more pass.
     */
    private boolean isFirst = true;
    private long startTime;
    /**
     * Sum of the type counts reported by loaders in the current pass; the pass ends when it
     * reaches the size of needCacheTypes.
     */
    private int initCacheIndex;
    /**
     * Set when a pass starts and cleared when all loaders have reported; while it is set,
     * initCache and checkCacheNeedLoad return at once.
     */
    private boolean isLoading;
    private boolean isTryAgain = false;


    /**
     * Ad-type keys grouped by their first four characters, e.g. "10021" and "10022" both under
     * "1002"; each group is loaded as two halves.
     */
    private ConcurrentHashMap<String, List<String>> needCacheType;
    /**
     * Types to load in the current pass; cacheTypes holds every configured type.
     */
    private CopyOnWriteArrayList<String> needCacheTypes;
    private CopyOnWriteArrayList<String> cacheTypes;

    // 开屏广告配置表
    private JsonObject splashAdCacheConfig;
    // 广告类型对应广告配置表
    private ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs;
    // 缓存广告表
    private ConcurrentHashMap<Integer /*adType*/, CAdSplashData> videoCacheMap;

    /**
     * Held weakly so the manager does not keep an activity alive; getActivity replaces it with the
     * top activity when it is gone.
     */
    private WeakReference<Activity> activity;


    /**
     * Returns the held activity, first re-reading the top activity when nothing is held or the
     * held one was collected.
     */
    private Activity getActivity() {
        if (activity == null || activity.get() == null) {
            activity = new WeakReference<>(ActivityUtil.getTopActivityInstance());
        }
        return activity.get();
    }

    public static SplashAdCacheManager getInstance() {
        if (instance == null) {
            instance = new SplashAdCacheManager();
            instance.init();
        }

        return instance;
    }

    private void init() {
        videoCacheMap = new ConcurrentHashMap<>();
        cacheConfigs = new ConcurrentHashMap<>();
        startTime = System.currentTimeMillis();
    }


    /**
     * Only the first call stores anything; later calls are ignored as long as a reference object
     * exists, even if its activity was collected.
     */
    public void setActivity(Activity activity) {
        if (this.activity == null) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /**
     * 设置服务器广告缓存表
     *
     * @param splashAdCacheConfig JsonObject
     */
    public void setCacheConfig(JsonObject splashAdCacheConfig) {
        // Stores the table and starts a full loading pass; if a pass is already running, no new
        // one starts.
        this.splashAdCacheConfig = splashAdCacheConfig;
        cacheConfigs.clear();
        initCache();
    }

    /**
     * 开屏界面开始缓存
     */
    private void initCache() {
        if (splashAdCacheConfig == null || isLoading) {
            AdLogger.log("adSdk **** 开屏任务进行中或未配置");
            return;
        }
        if (needCacheType == null) {
            needCacheType = new ConcurrentHashMap<>();
        } else {
            needCacheType.clear();
        }

        // The first pass loads every configured key, whatever is already cached.
        initCacheIndex = 0;
        Set<String> keys = splashAdCacheConfig.keySet();
        needCacheTypes = new CopyOnWriteArrayList<>(keys);
        cacheTypes = new CopyOnWriteArrayList<>(keys);
        isLoading = true;
        String key;
        // Groups by prefix: "10021" goes under "1002", while "100" stays "100". The map is
        // emptied above, so a pass never appends to an earlier pass's groups.
        for (String type : needCacheTypes) {
            if (type.length() > 4) {
                key = type.substring(0, 4);
            } else {
                key = type;
            }
            if (needCacheType.containsKey(key)) {
                needCacheType.get(key).add(type);
            } else {
                List<String> list = new ArrayList<>();
                list.add(type);
                needCacheType.put(key, list);
            }
        }


        // 同时拉取多种类型的广告
        loadCache();
    }


    private void loadCache() {
        // One callback is shared by every loader of the pass; it is called from pool threads and
        // SDK callbacks.
        CacheLoadCallback<CAdSplashData> callBack = new CacheLoadCallback<CAdSplashData>() {
            @Override
            public void onItemLoad(CAdSplashData splashData) {
                if (splashData != null) {
                    // Keyed by the ad type in the loaded data's own config, so a newer ad replaces
                    // an older one of the same type.
                    videoCacheMap.put(splashData.getConfig().getAdType(), splashData);
                }
            }

            @Override
            public void onLoadAllFinish(int size) {
                // Locks on the class so counts from loaders on different threads add up without
                // lost updates.
                synchronized (SplashAdCacheManager.class) {
                    // size is the number of types the reporting loader was given, so 5 types split
                    // 2 and 3 end the pass when both have reported (2 + 3 >= 5).
                    initCacheIndex += size;
                    if (initCacheIndex >= needCacheTypes.size()) {
                        AdLogger.log("adSdk cacheLoader **** onFinish");
                        isLoading = false;
                        // A first pass that cached nothing starts one retry with freshly built
                        // groups; hitFinish clears isFirst right afterwards, so the retry happens
                        // at most once.
                        if (isFirst && videoCacheMap.size() == 0) {
                            isTryAgain = true;
                            needCacheType = null;
                            initCache();
                        }
                        if (isTryAgain) {
                            isTryAgain = false;
                        }
                        // Runs after every completed pass but only acts the first time.
                        hitFinish();
                    }
                }
            }
        };

        // Each group is split at its middle: 5 types give halves of 2 (indices 0-1) and 3 (indices
        // 2-4); a single type gives an empty first half and a one-item second half.
        for (String key : needCacheType.keySet()) {
            List<String> list = needCacheType.get(key);
            if (ListUtil.isEmpty(list)) {
                continue;
            }
            int center = list.size() / 2;
            List<String> types1 = new ArrayList<>();
            // Copies the sublists so each loader owns its list, independent of the group map.
            types1.addAll(needCacheType.get(key).subList(0, center));
            List<String> types2 = new ArrayList<>();
            types2.addAll(needCacheType.get(key).subList(center, list.size()));
            getCacheFromThreadPool(callBack, types1, types2);
        }
    }


    /**
     * 开屏界面检测缓存
     */
    public void checkCacheNeedLoad() {
        synchronized (SplashAdCacheManager.class) {
        // Reloads only configured types with no cached ad or an ad older than its timeout, using
        // the same grouping and loading as initCache.
        AdLogger.log("adSdk **** 检测缓存状态");

        if (splashAdCacheConfig == null || isLoading) {
            AdLogger.log("adSdk **** 任务进行中或未配置");
            return;
        }
        initCacheIndex = 0;

        // Empties the previous pass's groups so the appends below start from nothing.
        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();

        cacheTypes.addAll(new ArrayList<>(splashAdCacheConfig.keySet()));

        for (String typeStr : cacheTypes) {
            // Table keys are parsed as integers; a non-numeric key makes parseInt throw.
            int type = Integer.parseInt(typeStr);
            AdConfig.CacheConfig cacheConfig = getCacheConfigByType(type);
            if (cacheConfig == null) {
                continue;
            }

            // timeout is in seconds: with 600, an ad created 500000 ms ago is fresh and skipped,
            // one created 700000 ms ago is reloaded.
            if (videoCacheMap.containsKey(type) && System.currentTimeMillis() - videoCacheMap.get(type).getCreateTime()
                    <= cacheConfig.timeout * 1000) {
                continue;
            }

            AdLogger.log("adSdk **** 加入缓存任务：adType:" + type);

            needCacheTypes.add(typeStr);
        }

        // When every type is fresh, no pass starts and isLoading stays false.
        if (ListUtil.isNotEmpty(needCacheTypes)) {             // 开始缓存
            isLoading = true;
            String key;
            for (String type : needCacheTypes) {
                if (type.length() > 4) {
                    key = type.substring(0, 4);
                } else {
                    key = type;
                }
                if (needCacheType.containsKey(key)) {
                    needCacheType.get(key).add(type);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(type);
                    needCacheType.put(key, list);
                }
            }
            AdLogger.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());
            loadCache();
        }
        }
    }


    /**
     * Runs the two halves as separate pool tasks with one shared callback and load time; each task
     * resolves the activity on its pool thread when it runs.
     */
    private void getCacheFromThreadPool(CacheLoadCallback cacheLoadCall, List<String> types1, List<String> types2) {
        long loadTime = System.currentTimeMillis();
        Runnable t = new Runnable() {
            @Override
            public void run() {
                SplashCacheLoader_new splashLoader = new SplashCacheLoader_new(getActivity(), cacheLoadCall, types1);
                splashLoader.start(loadTime);
            }
        };
        TaskExecutor.getInstance().getThreadPool().execute(t);
        Runnable t2 = new Runnable() {
            @Override
            public void run() {
                SplashCacheLoader_new splashLoader2 = new SplashCacheLoader_new(getActivity(), cacheLoadCall, types2);
                splashLoader2.start(loadTime);
            }
        };
        TaskExecutor.getInstance().getThreadPool().execute(t2);
    }


    //获取广告类型对应配置
    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        if (cacheConfigs.containsKey(adType)) {
            return cacheConfigs.get(adType);
        }

        if (splashAdCacheConfig != null) {
            JsonElement jsonElement = splashAdCacheConfig.getAsJsonObject(String.valueOf(adType));
            if (jsonElement != null) {
                AdConfig.CacheConfig cacheConfig = JsonParser2.parse(jsonElement.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType, cacheConfig);
                return cacheConfig;
            }
        }

        return null;

    }


    //获取开屏广告
    public void getSplashAd(BaseAdRequestConfig config, boolean isSdkRequest, CacheRequestCallback cacheCallBack) {
        // With no table, noConfig is always reported first; an SDK request then gets noCache
        // without any direct load.
        if (splashAdCacheConfig == null) {
            AdLogger.log("adSdk **** splashAdCacheConfig is null");
            cacheCallBack.noConfig();
            if (isSdkRequest) {
                cacheCallBack.noCache();
                return;
            }
            AdSdkManager.getInstance().loadSplash(getActivity(), config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData cAdData) {
                    cacheCallBack.loaded(cAdData);
                }

                @Override
                public void onAdFail(String message) {
                    AdLogger.log("adSdk **** 无缓存配置 请求第三方 :" + message);

                    cacheCallBack.noCache();
                }
            });
            return;
        }
        AdLogger.log("adSdk **** config.getAdType()" + config.getAdType());
        AdLogger.log("adSdk **** splashAdCacheConfig" + splashAdCacheConfig.toString());
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        // Only non-SDK requests take the direct-load fallback here.
        if (cacheConfig == null && !isSdkRequest) {
            AdLogger.log("adSdk **** cacheConfig is null");
            cacheCallBack.noConfig();
            AdSdkManager.getInstance().loadSplash(getActivity(), config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData cAdData) {
                    cacheCallBack.loaded(cAdData);
                }

                @Override
                public void onAdFail(String message) {
                    AdLogger.log("adSdk **** 无缓存配置 请求第三方 :" + message);

                    cacheCallBack.noCache();
                }
            });
            return;
        }


        if (cacheConfig == null) {
            cacheCallBack.noConfig();
            cacheCallBack.noCache();
            return;
        }

        CAdSplashData cAdVideoData = videoCacheMap.get(config.getAdType());
        if (cAdVideoData == null) {
            AdLogger.log("adSdk **** cAdVideoData is null");
            cacheCallBack.noCache();
            return;
        }

        // Same seconds-based timeout as checkCacheNeedLoad: an expired ad is dropped, a hit is
        // sent and the caller gets noCache.
        if (System.currentTimeMillis() - cAdVideoData.getCreateTime() > cacheConfig.timeout * 1000) {
            AdLogger.log("adSdk **** cAdVideoData is timeout");
            videoCacheMap.remove(config.getAdType());
            SdkHit.hit("cache_load_time_over", "0", 0L, "cache", 0, false, false, false, 0);
            AdLogger.log("adSdk **** 移除过期广告 :" + config.getAdType());
            cacheCallBack.noCache();
            return;
        }
        AdLogger.log("adSdk **** 未过期");
        // A fresh ad is removed before delivery, so each cached ad is handed out once.
        videoCacheMap.remove(config.getAdType());
        // Stores the requester's posId and adId in the kept config; the loader reads them when it
        // builds the next cache request for this type.
        cacheConfig.posId = config.getPosId();
        cacheConfig.adId = config.getAdid();
        cacheConfigs.put(config.getAdType(), cacheConfig);
        // Tags the data with the caller's page and as a cache hit before delivery.
        cAdVideoData.getConfig().setAdPage(config.getAdPage());
        cAdVideoData.setCache(true);
        cacheCallBack.loaded(cAdVideoData);
    }




    /**
     * On the first completed pass only, clears isFirst and, when the stored AD_REPORT_COUNT is
     * below 100, clears AdSdkManager.firstCacheFlag.
     */
    private void hitFinish() {
        if (isFirst && videoCacheMap != null) {
            isFirst = false;

            if (PrefsHelper.getInt("AD_REPORT_COUNT", 0) < 100) {
                AdSdkManager.firstCacheFlag = false;
            }
        }
    }

    /**
     * 获取开屏广告位的策略
     */

    public void getAdPlan(int posId, final DCall<AdEntity> dCall) {
            // Answers at once from the stored strategy when it has a non-empty adIdList, then
            // always fetches a fresh one. isCall records that no early answer was given, and only
            // then is the network result delivered; otherwise the fetch just refreshes storage.
            boolean isCall = false;
        AdEntity adEntity = null;
        String adPlanStr = PrefsHelper.getString("SPLASH_PLAN" + posId);
        try {
            adEntity = JsonParser2.getGson().fromJson(adPlanStr, AdEntity.class);


            if (adEntity != null) {
                if (adEntity.adIdList != null && adEntity.adIdList.size() != 0) {
                    dCall.back(adEntity);
                } else {
                    isCall = true;
                }
            } else {
                isCall = true;
            }
        } catch (Exception e) {
            AdLogger.log("adSdk *** 开屏实体类转换失败：" + e.getStackTrace());
        }

        // True whenever a stored entity parsed, even with an empty adIdList; on a network failure
        // with no stored text it decides whether null is sent.
        final boolean isConfig = adEntity != null;

        if (isConfig) {
            AdLogger.log("adSdk **** 存在开屏策略缓存");
        } else {
            AdLogger.log("adSdk **** 不存在开屏策略缓存");
        }
        final long startTime = System.currentTimeMillis();
        final boolean finalIsConfig = isConfig;
        final boolean finalIsCall = isCall;
        // The response code selects the decoding of result: 0 is decrypted with RsaUtil and its
        // built-in public key, 1 is an object re-serialised to JSON, 2 is a hex string decrypted
        // with DesUtil; any other code answers null at once, unless storage already answered.
        ApiSdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse response) {
                AdLogger.log("adSdk **** 开屏广告策略接口请求成功code:" + response.code + ",message:" + response.message);

                AdEntity adEntityTmp = null;
                switch (response.code) {
                    case 0:
                        try {
                            String result = RsaUtil.decryptWithPublicKey(String.valueOf(response.result), RsaUtil.defaultPublicKey);
                            adEntityTmp = JsonParser2.getGson().fromJson(result, AdEntity.class);
                            AdLogger.log("adSdk **** config:" + result);
                        } catch (Exception e) {
                            AdLogger.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                        }
                        break;
                    case 1:
                        try {
                            String result = new Gson().toJson(response.result);
                            adEntityTmp = JsonParser2.getGson().fromJson(result, AdEntity.class);
                            AdLogger.log("adSdk **** config:" + adEntityTmp.toString());
                        } catch (Exception e) {
                            AdLogger.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                        }
                        break;
                    case 2:
                        try {
                            String result = DesUtil.decryptHexString(String.valueOf(response.result));
                            adEntityTmp = JsonParser2.getGson().fromJson(result, AdEntity.class);
                            AdLogger.log("adSdk **** config:" + result);
                        } catch (Exception e) {
                            AdLogger.log("adSdk **** SdkAdLoader failed error:" + e.getMessage());
                        }
                        break;
                    default:
                        AdLogger.log("adSdk **** 广告策略接口请求失败 response code:" + response.code);
                        if (finalIsCall) {
                            dCall.back(null);
                        }
                        return;
                }

                // A decoding failure ends with a null answer, unless an early answer from storage
                // was already given.
                if (adEntityTmp == null) {
                            if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                            }
                    if (finalIsCall) {
                        dCall.back(null);
                    }
                    return;
                }
                // The fresh strategy's exposure setting is applied before it is stored.
                AdSdkManager.getInstance().setCanExposure(adEntityTmp.canExposure);
                try {
                    // Stores the entity's toString text under SPLASH_PLAN plus posId; later calls
                    // read it back with Gson.
                    PrefsHelper.edit().putString("SPLASH_PLAN" + posId, adEntityTmp.toString()).apply();
                    if (finalIsCall) {
                        dCall.back(adEntityTmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.log("adSdk ****开屏策略存储异常");
                    if (finalIsCall) {
                        dCall.back(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AdLogger.log("adSdk **** 开屏广告策略接口请求失败" + e.getMessage());

                String adPlanStr = PrefsHelper.getString("SPLASH_PLAN" + posId);
                if (!TextUtils.isEmpty(adPlanStr)) {
                    AdLogger.log("adSdk **** 开屏广告策略接口请求失败，获取缓存数据AdEntity：" + adPlanStr);
                    AdEntity adEntity = JsonParser2.getGson().fromJson(adPlanStr, AdEntity.class);
                    if (finalIsCall) {
                        dCall.back(adEntity);
                    }
                } else {

                    if (!TextUtils.isEmpty(e.getMessage())) {
                        if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                        }
                    }
                    AdLogger.log("adSdk **** 广告策略接口请求失败");
                    if (!finalIsConfig) {
                        dCall.back(null);
                    }
                }
            }
        });
    }
}
