/*
 * Requests image ads for a fixed list of ad type strings and reports each result and the end of
 * the batch to a CacheLoadCallback. It mirrors the full-screen loader: a success or a failure
 * increments counts under this class's lock, and reaching allCount triggers
 * onLoadAllFinish(allCount). Request settings come from IstImageAdCacheManager's per-type config,
 * with the size taken from stored preferences. Because both loaders lock on this class, image and
 * full-screen callbacks never run at the same time.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import callback.CacheLoadCallback;
import ad.util.AdLogger;
import app.util.ListUtil;
import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;

import java.util.List;

/**
 * 图加载器
 */
public class ImageCacheLoader_new {

    private Activity activity;

    private CacheLoadCallback call;

    private List<String> types;

    private int allCount;

    private volatile int counts = 0;

    private long loadTime;//拉取开始时间

    public ImageCacheLoader_new(Activity activity, CacheLoadCallback call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        allCount = types.size();
        AdLogger.log("adSdk imageCacheLoader **** types:" + types.toString());
    }

    /**
     * Runs only under this class's lock, taken in both SDK callbacks, so concurrent results cannot
     * lose an increment.
     */
    private void isFinish() {
        counts++;
        if (counts >= allCount && call != null) {
            AdLogger.log("激励视频测试 返回:" + counts + "    allCount:" + allCount);
            if (counts >= allCount)
                call.onLoadAllFinish(allCount);
        }
    }

    private void load(int index) {
        int adType;
        try {
            // A skipped entry is still counted through isFinish, so counts can reach allCount and
            // this batch still reports completion.
            if (types.get(index) == null) {
                synchronized (ImageCacheLoader_new.class) {
                    isFinish();
                }
                return;
            }
            adType = Integer.parseInt(types.get(index));
        } catch (Exception exception) {
            synchronized (ImageCacheLoader_new.class) {
                isFinish();
            }
            return;
        }
        final AdConfig.CacheConfig cacheConfig = IstImageAdCacheManager.getInstance().getCacheConfigByType(adType);
        if (cacheConfig == null) {
            synchronized (ImageCacheLoader_new.class) {
                isFinish();
            }
            return;
        }
        // The width and height are written into the shared per-type config, defaulting to 303 by
        // 163 when no preference is stored, so every later use of that config sees them.
        cacheConfig.width = PrefsHelper.getInt("image_width", 303);
        cacheConfig.height = PrefsHelper.getInt("image_height", 163);
        AdEntity.AdExt esl = new AdEntity.AdExt(cacheConfig.ecpm);
        // The height is cast to int for the builder; page "cache", position id, ad id and an
        // ecpm-based AdExt come from the per-type config.
        BaseAdRequestConfig cpmRequestConfig = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(index)))
                .setAdPage("cache")
                .setAdWidth(cacheConfig.width)
                .setAdHeight((int) cacheConfig.height)
                .setPositionId(cacheConfig.posId)
                .setAdExt(esl)
                .build();
        AdSdkManager.getInstance().loadAd2(activity, cpmRequestConfig, new AdCallBack<CAdData>() {
            @Override
            public void onAdLoad(CAdData ICAdData) {
                // The flag is cleared on the first successful load from any loader and is never
                // set here.
                if (AdSdkManager.flagClass) {
                    AdSdkManager.flagClass = false;
                }
                synchronized (ImageCacheLoader_new.class) {
                    if (call != null) {
                        call.onItemLoad(ICAdData);
                    }
                    isFinish();
                    AdLogger.log("adSdk imageCacheLoader **** success:" + ICAdData.getAdType());
                }
            }

            @Override
            public void onAdFail(String s) {
                synchronized (ImageCacheLoader_new.class) {
                    AdLogger.log("adSdk imageCacheLoader **** fail:" + s);
                    isFinish();
                }
            }
        });
    }

    /**
     * Synchronized on the instance, so a second start on the same loader waits for the first; an
     * empty list returns without any callback.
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
