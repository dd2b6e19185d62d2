package com.meltezo.base.sdk.ad.callback;

/**
 * Listener a splash ad is given through CAdSplashData.setSplashAdListener.
 */
public interface SplashAdListener {
}
