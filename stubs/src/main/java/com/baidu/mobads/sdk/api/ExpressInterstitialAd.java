package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu SDK's express interstitial: load answers through the load listener (an
 * empty ad place id has no ad), a show fires the exposure, the user's click and close the rest.
 */
public class ExpressInterstitialAd extends BdAd {
    private ExpressInterstitialListener listener;

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setDownloadListener(InterAdDownloadWindowListener downloadListener) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!fill()) {
            listener.onNoAd(0, "ad place id is empty");
            return;
        }
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show() {
        ready = false;
        listener.onADExposed();
    }

    public void show(Activity activity) {
        show();
    }

    public void destroy() {
        ready = false;
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
