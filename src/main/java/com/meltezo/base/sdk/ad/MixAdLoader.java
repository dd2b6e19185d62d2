/*
 * A single shared ad loader that passes every IAdLoader call on to a replaceable agent. The agent
 * is set through setAdLoaderAgent and read again on every call, so replacing it sends all later
 * calls to the new agent. While no agent is set, each load method returns without doing anything
 * and never calls its listener, and getMaxECpm reports 0.
 */
package com.meltezo.base.sdk.ad;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public class MixAdLoader implements IAdLoader{
    /**
     * The delegate that does the real loading; it stays null until setAdLoaderAgent is called.
     */
    private IAdLoader adLoaderAgent;

    private MixAdLoader() {
    }

    public static MixAdLoader getInstance() {
        return MixAdLoaderHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates instance once, when this class is first initialized on the
     * first getInstance call.
     */
    public static class MixAdLoaderHolder {

        private final static MixAdLoader instance = new MixAdLoader();

        private MixAdLoaderHolder() {
        }

        public static MixAdLoader getInstance() {
            return instance;
        }
    }

    @Override
    public Double getMaxECpm() {
       if (adLoaderAgent != null) {
           return adLoaderAgent.getMaxECpm();
       }

       // With no agent the highest eCPM is reported as 0 rather than null.
       return 0D;
    }

    @Override
    public void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> listener) {
        // When no agent is set the request is dropped, so the listener gets neither a success nor
        // a failure callback.
        if (adLoaderAgent != null) {
            adLoaderAgent.loadInsertAd(config, listener);
        }
    }

    @Override
    public void loadSplash(Activity topActivity, BaseAdRequestConfig adAdId, AdCallBack<CAdSplashData> listener) {
        if (adLoaderAgent != null) {
            adLoaderAgent.loadSplash(topActivity, adAdId, listener);
        }
    }

    @Override
    public void loadVideo(BaseAdRequestConfig config, AdCallBack<CAdVideoData> listener) {
        if (adLoaderAgent != null) {
            adLoaderAgent.loadVideo(config, listener);
        }
    }

    @Override
    public void loadVideoWithInsertAd(BaseAdRequestConfig adRequestConfig,
                                      AdCallBack<CAdData> mInsertAdListener, BaseAdRequestConfig config1,
                                      AdCallBack<CAdVideoData> adListener) {
        if (adLoaderAgent != null) {
            adLoaderAgent.loadVideoWithInsertAd(adRequestConfig,
                    mInsertAdListener, config1, adListener);
        }
    }

    /**
     * Passing null here turns every load call back into a no-op.
     */
    public void setAdLoaderAgent(IAdLoader adLoaderAgent) {
        this.adLoaderAgent = adLoaderAgent;
    }
}
