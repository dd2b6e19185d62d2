/*
 * Loads a splash ad by trying its ids one at a time, in list order, until one succeeds. load()
 * looks up the id at loadPos through AdPlanCache, builds a request config and asks either
 * SplashAdCacheManager or AdSdkManager for the ad; a failure calls next(), which advances loadPos
 * and calls load() again. The first success goes to call.onAdLoad and running past the last id
 * goes to call.onAdFail, each followed by release(). Failures reported as text@id also pass that
 * id to failCall.
 */
package com.meltezo.adv2.loader;

import android.app.Activity;

import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import callback.CacheRequestCallback;
import ad.sdk.AdSdkManager;
import app.util.ListUtil;
import json.JsonParser2;
import ad.util.AdLogger;
import core.AdPlanCache;

import java.util.List;

public class SplashAdLoader {


    private Activity activity;
    private AdCallBack call;
    private List<Integer> ids;
    private boolean isUseCache;
    /**
     * Index into ids of the ad being tried; starts at 0 and only grows.
     */
    private int loadPos;
    /**
     * Size of ids fixed at construction; next() compares loadPos with it.
     */
    private int allCount;
    private AdEntity adEntity;
    private BaseAdRequestConfig baseAdRequestConfig;
    private DCall<Integer> failCall;

    public SplashAdLoader(Activity activity, AdCallBack call, AdEntity adEntity, List<Integer> ids, BaseAdRequestConfig baseAdRequestConfig, boolean isUseCache) {
        this.activity = activity;
        this.call = call;
        this.ids = ids;
        this.allCount = ids.size();
        this.adEntity = adEntity;
        this.baseAdRequestConfig = baseAdRequestConfig;
        this.isUseCache = isUseCache;
    }

    private void next() {
        loadPos++;
        // Example: with 3 ids, failures at positions 0, 1 and 2 move loadPos to 3 and end in one
        // onAdFail naming all ids as JSON.
        if (loadPos >= allCount) {
            if (call != null) {
                call.onAdFail("fail:" + JsonParser2.getInstance().toJson(ids));
                release();
            }
        } else {
            load();
        }
    }

    public void load() {
        if (ListUtil.isEmpty(ids)) {
            // Fails at once so a caller counting failures still hears from this loader.
            if (call != null) {
                call.onAdFail("ids is null");
                release();
            }
            return;
        }
        final AdEntity.AdInfo inf = AdPlanCache.getInstance().getAdInfo(adEntity, ids.get(loadPos));
        // An id without plan info is skipped like a failure, but failCall is not told.
        if (inf == null) {
            AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
            next();
            return;
        }
        BaseAdRequestConfig config = BaseAdRequestConfig.buildConfig(inf, baseAdRequestConfig);

        config.setDefaultAd(true);
        if (isUseCache) {
            SplashAdCacheManager.getInstance().getSplashAd(config, true, new CacheRequestCallback<CAdSplashData>() {
                @Override
                public void loaded(CAdSplashData adView) {
                    // call is null after release(), so a result arriving after this loader
                    // finished is dropped.
                    if (call != null) {
                        AdLogger.log("adSdk **** splash load suc" + (adView.isCache() ? " cache " : " ") + inf.type);
                        call.onAdLoad(adView);
                        release();
                    }
                }

                public void loadMore(int number) {

                }

                @Override
                public void noCache() {
                    // ids is null after release(), which stops the chain of retries.
                    if (ids != null && ids.size() != 0) {
                        next();
                    }
                }

                @Override
                public void noConfig() {

                }
            });
        } else {
            final long time = System.currentTimeMillis();
            AdSdkManager.getInstance().loadSplash(activity, config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData o) {
                    if (call != null) {
                        AdLogger.log("adSdk **** splash load suc" +" "+ inf.type);
                        call.onAdLoad(o);
                        release();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    // 失败信息形如 "xxx@id"，把失败的广告id回传
                    if (failCall != null && msg != null && msg.split("@").length == 2) {
                        int id = Integer.parseInt(msg.split("@")[1]);
                        failCall.back(id);
                    }
                    // ids is null after release(), so a failure arriving late does not restart
                    // loading.
                    if (ids != null && ids.size() != 0) {
                        AdLogger.log("adSdk **** load fail" + " " + inf.type + ":" + msg);
                        next();
                    }
                }
            });
        }

    }

    /**
     * Clears the list the caller passed in, so callers hand over a copy; nulling call and ids
     * stops pending SDK callbacks from reporting or advancing, while failCall stays set.
     */
    public void release() {
        call = null;
        activity = null;
        if (ids != null) {
            ids.clear();
            ids = null;
        }
    }

    public void setFailCall(DCall<Integer> failCall) {
        this.failCall = failCall;
    }
}
