package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu SDK's express interstitial listener. */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onAdClose();

    void onADExposed();

    void onADExposureFailed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onLpClosed();
}
