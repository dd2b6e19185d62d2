/*
 * Wraps a Pangle express ad that is already loaded. Construction attaches an interaction listener
 * and calls render, and a successful render stores the view as adView for renderTemplate. No load
 * callback is given, so success is read through isRendered, and show, click and render failure go
 * to eventListener.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * A Pangle template ad handed over loaded (TtAdProvider): construction renders it; its show and
 * click go to the event listener.
 */
public class CAdDataTTTemplate extends CAdExpressBase<TTNativeExpressAd> {
    public CAdDataTTTemplate(Activity activity, TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(ad, config, null);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                eventListener.onAdClick(view);
            }

            @Override
            public void onAdShow(View view, int type) {
                eventListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                eventListener.onRenderFail();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // adView stays null until this runs, so isRendered right after construction is
                // true only if the SDK reported success during render().
                adView = view;
            }
        });
        ad.render();
    }

    public boolean isRendered() {
        return adView != null;
    }

    @Override
    public void destroy() {
        adEntity.destroy();
    }
}
