/*
 * Builds a Pangle AdSlot for one express ad at the config's width and height and loads it through
 * a new TTAdNative for the activity. The first returned ad is wrapped in CAdDataTTTemplate, which
 * renders it in its constructor. Success is reported only if that render has already produced a
 * view, so a render that finishes later is reported as a failure.
 */
package com.meltezo.adv2.model.banner;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.CAdDataTTTemplate;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/**
 * Loads a Pangle feed banner (adType 1067): construction loads one express ad; the rendered ad
 * (a CAdDataTTTemplate) goes to the callback, a load or render failure too.
 */
public class CAdDataTTBanner {
    public CAdDataTTBanner(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The Pangle error code is dropped; only the message reaches the callback.
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only one ad was requested, so the first list entry is used.
                CAdDataTTTemplate banner = new CAdDataTTTemplate(activity, ads.get(0), config);
                if (banner.isRendered()) {
                    adCallBack.onAdLoad(banner);
                } else {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:render fail");
                }
            }
        });
    }
}
