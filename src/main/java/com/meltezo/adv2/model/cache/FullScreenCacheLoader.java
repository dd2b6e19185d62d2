/*
 * Requests full-screen videos for a fixed list of ad type strings, one SDK call per entry, and
 * reports each result to a CacheLoadCallback. Every success or failure increments counts under the
 * ImageCacheLoader_new class lock, which serializes callbacks across all loaders of both kinds.
 * Once counts reaches allCount, it calls onLoadAllFinish(allCount) so FullScreenAdCacheManager can
 * add this half's size to its round total. The settings for each request come from that manager's
 * per-type config.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.adsdk.AdHitReporter;
import callback.CacheLoadCallback;
import ad.util.AdLogger;
import app.util.ListUtil;
import ad.sdk.AdSdkManager;

import java.util.List;

/**
 * 全屏视频缓存加载器
 */
public class FullScreenCacheLoader {

    private Activity activity;

    private CacheLoadCallback call;

    private List<String> types;

    /**
     * Fixed at construction from the list size; it is the number that onLoadAllFinish reports.
     */
    private int allCount;

    private volatile int counts = 0;

    private long loadTime;//拉取开始时间

    public FullScreenCacheLoader(Activity activity, CacheLoadCallback call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        allCount = types.size();
    }

    /**
     * Callers hold the ImageCacheLoader_new class lock, so the increment is not raced by sibling
     * callbacks.
     */
    private void isFinish() {
        counts++;
        if (counts >= allCount && call != null) {
            AdLogger.log("激励视频测试 返回:" + counts + "    allCount:" + allCount);
            if (counts >= allCount)
                call.onLoadAllFinish(allCount);
        }
    }

    private void skip() {
        synchronized (ImageCacheLoader_new.class) {
            isFinish();
        }
    }

    private void load(int index) {
        int adType;
        try {
            // An entry skipped here, by a null or non-numeric string or a missing config, is
            // still counted through isFinish, so this loader can report onLoadAllFinish.
            if (types.get(index) == null) {
                skip();
                return;
            }
            adType = Integer.parseInt(types.get(index));
        } catch (Exception exception) {
            skip();
            return;
        }
        final AdConfig.CacheConfig cacheConfig = FullScreenAdCacheManager.getInstance().getCacheConfigByType(adType);
        if (cacheConfig == null) {
            skip();
            return;
        }
        AdEntity.AdExt esl = new AdEntity.AdExt(cacheConfig.ecpm);
        // Uses the position and ad id stored in the shared per-type config, plus the configured
        // ecpm, and tags the page as "cache".
        BaseAdRequestConfig.Builder builder = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(index)))
                .setAdPage("cache")
                .setPositionId(cacheConfig.posId);
        builder.setAdExt(esl);
        BaseAdRequestConfig config = builder.build();
        /**
         * 先加载广告，本地保留
         * 当广告请求到达后，再进行广告的实例回调
         */
        AdSdkManager.getInstance().loadFullScreenVideo(activity, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ICAdData) {
                // A success is counted through countRequest here, while onAdFail counts through
                // countExposure.
                AdHitReporter.countRequest();
                if (AdSdkManager.flagClass) {
                    AdSdkManager.flagClass = false;
                }
                synchronized (ImageCacheLoader_new.class) {
                    if (call != null) {
                        call.onItemLoad(ICAdData);
                    }
                    isFinish();
                    AdLogger.log("adSdk fullcc loader **** success:" + ICAdData.getAdType());
                }
            }

            @Override
            public void onAdFail(String s) {
                AdHitReporter.countExposure();
                synchronized (ImageCacheLoader_new.class) {
                    AdLogger.log("adSdk fullcc loader **** fail:" + s);
                    isFinish();
                }
            }
        });
    }

    /**
     * Starts one SDK request per type in list order; an empty list returns at once and never
     * reports completion.
     */
    public synchronized void start(long l) {
        loadTime = l;
        if (ListUtil.isEmpty(types)) {
            return;
        }
        for (int i = 0; i < allCount; i++) {
            load(i);
        }
    }
}
