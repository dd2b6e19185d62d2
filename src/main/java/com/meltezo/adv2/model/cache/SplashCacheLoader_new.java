/*
 * Loads one splash ad for each ad type in its list through AdSdkManager, tagged with the "cache"
 * page, and passes each loaded ad to the shared callback. Successes and failures both count as
 * answers, and once all have arrived onLoadAllFinish reports the list size, which
 * SplashAdCacheManager adds up to tell when a pass is done.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import callback.CacheLoadCallback;
import ad.util.AdLogger;
import ad.sdk.AdSdkManager;
import app.util.ListUtil;

import java.util.List;

public class SplashCacheLoader_new {

    private Activity activity;
    private CacheLoadCallback call;

    /**
     * Answers received so far; it only changes under the class lock.
     */
    private volatile int counts = 0;
    private int allCount;
    private List<String> types;

    public SplashCacheLoader_new(Activity activity, CacheLoadCallback call,  List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        this.allCount = types.size();
        AdLogger.log("adSdk splashCacheLoader **** types:" + types);
    }

    /**
     * Runs on each answer; with three types, the third answer brings counts to 3 and reports 3 to
     * the callback.
     */
    private void isFinish() {
        this.counts++;
        if (counts >= allCount && call != null) {
            AdLogger.log("激励视频测试 返回:" + counts + "    allCount:" + allCount);

            if (counts >= allCount) {

                call.onLoadAllFinish(allCount);
            }
        }
    }
    private void load( int i) {

        // The type's kept config supplies adId and posId; a type with no config sends no request.
        AdConfig.CacheConfig cacheConfig = SplashAdCacheManager.getInstance().getCacheConfigByType(Integer.parseInt(types.get(i)));
        if (cacheConfig == null) {
            synchronized (SplashCacheLoader_new.class) {
                isFinish();
            }
            return;
        }
        BaseAdRequestConfig config2 = new BaseAdRequestConfig.Builder().setAdId(cacheConfig.adId).setAdType(Integer.parseInt(types.get(i)))
                .setAdPage("cache").setPositionId(cacheConfig.posId).build();

        AdSdkManager.getInstance().loadSplash(activity, config2, new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData cAdData) {
                if (AdSdkManager.firstLoadFlag){
                    AdSdkManager.firstLoadFlag = false;
                }
                // A class-wide lock, so answers from all loader instances run one at a time,
                // keeping counts and the manager's map updates in order.
                synchronized (SplashCacheLoader_new.class) {
                    if (call != null) {

                        call.onItemLoad(cAdData);
                    }
                    isFinish();
                    AdLogger.log("adSdk splashCacheLoader **** success:" + cAdData.getAdType());

                }
            }

            @Override
            public void onAdFail(String message) {
                synchronized (SplashCacheLoader_new.class) {
                    AdLogger.log("adSdk splashCacheLoader **** fail:" + message);
                    isFinish();
                }
            }
        });

    }


    /**
     * Sends one request per type in list order; an empty list sends none and never calls back.
     */
    public void start( long loadTime) {
        if (ListUtil.isEmpty(types)) {
            return;
        }

        for (int i = 0; i < allCount; i++) {

            load( i);
        }
    }
}
