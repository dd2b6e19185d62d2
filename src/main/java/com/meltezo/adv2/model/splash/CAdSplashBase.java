/*
 * Base of the splash wrappers. It keeps the SDK ad, its request config, the load time and the
 * cache flag. Subclasses call onShow, onClick and onClose; each sends a report with the
 * milliseconds since setLoadTime, then notifies the listener set through setSplashAdListener, if
 * any. Subclasses set adEntity either in their constructor or once their load finishes.
 */
package com.meltezo.adv2.model.splash;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.adsdk.AdHitReporter;

/**
 * Base of the splash wrappers: holds the ad and its request, and reports its show, click and
 * close (with the time since load) before telling the splash listener.
 */
public abstract class CAdSplashBase<T> extends CAdSplashData<T> {
    /**
     * Taken when the wrapper is built, before any load completes.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Stays 0 until setLoadTime is called, so a report sent before that carries the current time
     * itself as the elapsed value.
     */
    private long loadTime;
    private boolean isCache;
    protected T adEntity;
    protected final BaseAdRequestConfig config;
    protected SplashAdListener splashAdListener;

    protected CAdSplashBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
    }

    protected void onShow(String hitId) {
        // Elapsed time is now minus loadTime: loaded at 1000 and shown at 4000 gives 3000. The
        // report is sent even when no listener is set.
        AdHitReporter.reportExposure(config, getAdType(), System.currentTimeMillis() - loadTime, isCache, "default", hitId, false);
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    protected void onClick() {
        AdHitReporter.reportClick(config, getAdType(), System.currentTimeMillis() - loadTime, null);
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    protected void onClose() {
        AdHitReporter.reportClose(config, getAdType(), System.currentTimeMillis() - loadTime);
        if (splashAdListener != null) {
            splashAdListener.onAdClose();
        }
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    @Override
    public int getAdType() {
        // The type comes from the request config, not from the SDK ad.
        return config.getAdType();
    }

    @Override
    public void setLoadTime(long endTime) {
        loadTime = endTime;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
