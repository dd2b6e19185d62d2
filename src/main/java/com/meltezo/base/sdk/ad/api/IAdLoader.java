/*
 * Declares the loading entry points for each ad kind. Every load answers through the AdCallBack it
 * is given, with onAdLoad or onAdFail.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * Loads each kind of ad and answers through the given callback.
 */
public interface IAdLoader {

    Double getMaxECpm();

    void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> listener);

    void loadSplash(Activity topActivity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> listener);

    void loadVideo(BaseAdRequestConfig config, AdCallBack<CAdVideoData> listener);

    /**
     * Takes one config and callback pair for the insert ad and another for the video, so each
     * result reaches its own listener.
     */
    void loadVideoWithInsertAd(BaseAdRequestConfig insertConfig, AdCallBack<CAdData> insertListener,
                               BaseAdRequestConfig videoConfig, AdCallBack<CAdVideoData> videoListener);
}
