package com.meltezo.adv2;

import android.app.Activity;
import android.os.Looper;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.robolectric.Shadows;

import java.util.ArrayList;

import ad.sdk.AdSdkManager;
import callback.CacheRequestCallback;

/** What the ad layer answers its callers, in order: each ad, a failure message, or "noCache"/"noConfig". */
public class AdAnswers extends ArrayList<Object> {

    public <T> AdCallBack<T> caller() {
        return new AdCallBack<T>() {
            @Override
            public void onAdLoad(T ad) {
                add(ad);
            }

            @Override
            public void onAdFail(String msg) {
                add(msg);
            }
        };
    }

    public <T> CacheRequestCallback<T> requester() {
        return new CacheRequestCallback<T>() {
            @Override
            public void loaded(T ad) {
                add(ad);
            }

            @Override
            public void noCache() {
                add("noCache");
            }

            @Override
            public void noConfig() {
                add("noConfig");
            }
        };
    }

    /** Runs the main looper until count answers have come (answers from the network or other threads). */
    public void await(int count) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (size() < count && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An interstitial of the given type and eCPM, loaded through the SDK manager as the pre-cache loads one. */
    public static CAdData loadInsert(Activity activity, int adType, double ecpm) {
        AdAnswers loaded = new AdAnswers();
        AdSdkManager.getInstance().loadAd2(activity, new BaseAdRequestConfig.Builder().setAdType(adType).setAdId(50)
                .setPositionId("5").setAdExt(new AdEntity.AdExt(ecpm)).setAdPage("cache").build(), loaded.caller());
        return (CAdData) loaded.get(0);
    }
}
