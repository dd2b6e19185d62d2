/*
 * Wraps a Pangle splash that arrives already loaded, so the constructor only stores it.
 * renderSplash sets a listener that routes show, click and close to the base class, then shows the
 * splash in the container.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * A loaded Pangle splash (adType 1001, from TtAdProvider): renderSplash shows it in the container.
 */
public class CAdDataTTSplash extends CAdSplashBase<CSJSplashAd> {
    public CAdDataTTSplash(CSJSplashAd ad, BaseAdRequestConfig config) {
        super(ad, config);
    }

    @Override
    public void renderSplash(Activity topActivity, ViewGroup container) {
        adEntity.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                // The hit id is the ad's request_id from its media extra info, turned to text.
                onShow(String.valueOf(ad.getMediaExtraInfo().get("request_id")));
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                onClick();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // closeType is not read, so every kind of close is reported the same way.
                onClose();
            }
        });
        adEntity.showSplashView(container);
    }
}
