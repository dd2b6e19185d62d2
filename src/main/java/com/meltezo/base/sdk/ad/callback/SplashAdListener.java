package com.meltezo.base.sdk.ad.callback;

/**
 * Listener a splash ad is given through CAdSplashData.setSplashAdListener: shown, clicked, and
 * closed (skipped or its countdown over).
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
