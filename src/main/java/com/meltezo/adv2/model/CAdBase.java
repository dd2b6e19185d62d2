/*
 * Common base for ad wrappers. It holds the ad entity and request config, records creation and
 * load times, and turns ad lifecycle events into reports. Subclasses pass platform callbacks to
 * eventListener. Its AdEventListenerBase reports click, exposure, reward, close and skip through
 * AdHitReporter with the time elapsed since loadTime, then forwards each event to the listener
 * given to setAdEventListener. The render and lifecycle overrides here are empty.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import app.adsdk.AdHitReporter;
import app.report.DebugLog;
import app.report.DebugReporter;
import app.util.ErrorCodeUtil;

import ad.sdk.AdSdkManager;
import common.SplashCache;

public abstract class CAdBase<T> extends CAdData<T> {
    private final long createTime = System.currentTimeMillis();
    /**
     * This stays 0 until setLoadTime is called. The event reports subtract it from the current
     * time, so without it their durations equal the current epoch time.
     */
    private long loadTime;
    private boolean isCache;
    protected boolean closeBySystem;
    protected boolean asRewardVideoAd;
    protected T adEntity;
    protected BaseAdRequestConfig config;
    protected DislikeListener dislikeListener;
    public void hit(String action) {

    }

    /**
     * CAdDataTTInteraction declares its own isClick, which hides this field inside that subclass.
     */
    protected boolean isClick;
    /**
     * Only the "exposure" action does anything here: it clears the global AdSdkManager.flagConst.
     * The click, close, skip and download actions sent by CAdDataTTInteraction change nothing in
     * this implementation.
     */
    public void hit(String action, boolean canbeSkip) {
        config.getAdType();
        if ("exposure".equals(action)){
            AdSdkManager.flagConst=false;
        }
    }



    /**
     * Neither argument is read. Each call clears AdSdkManager.flagSwitch and stores false under
     * "isTtMDefault" in SplashCache.
     */
    public void hitShow(String bidPrice, String bidType)
    {
        AdSdkManager.flagSwitch=false;
        SplashCache.getInstance().put("isTtMDefault", Boolean.FALSE);
    }


    @Override
    public void renderDraw(ViewGroup container) {
    }

    @Override
    public void renderTemplate(ViewGroup container) {
    }

    @Override
    public void renderScreen(Activity activity) {
    }

    @Override
    public void resume() {
    }

    /**
     * This field is final, so all events of a wrapper go through one reporter. setAdEventListener
     * only replaces the inner listener it forwards to.
     */
    protected final AdEventListenerBase eventListener = new AdEventListenerBase();

    /**
     * adEntity may be null when a subclass fills it in after an asynchronous load.
     */
    public CAdBase(@Nullable T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
    }

    private void hitExposureFromCacheOrSDK() {
        // codeType 1, 2 and 3 select the banner, image and insert actions, and isCache picks the
        // _from_cache or _from_SDK suffix. Any other codeType sends nothing.
        int codeType = ErrorCodeUtil.getCodeType(config.getAdType());
        if (isCache()) {
            // 缓存
            if (codeType == 1)
                HitProperty.hit("AdData").put("ad_action", "banner_exposure_ad_from_cache").send();
            else if (codeType == 2)
                HitProperty.hit("AdData").put("ad_action", "image_exposure_ad_from_cache").send();
            else if (codeType == 3) {
                HitProperty.hit("AdData").put("ad_action", "insert_exposure_ad_from_cache").send();
            }
        } else {
            if (codeType == 1)
                HitProperty.hit("AdData").put("ad_action", "banner_exposure_ad_from_SDK").send();
            else if (codeType == 2)
                HitProperty.hit("AdData").put("ad_action", "image_exposure_ad_from_SDK").send();
            else if (codeType == 3) {
                HitProperty.hit("AdData").put("ad_action", "insert_exposure_ad_from_SDK").send();
            }
        }
    }

    /**
     * Static access to loadTime, which has no instance getter.
     */
    public static long getLoadTime(CAdBase adBase) {
        return adBase.loadTime;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }



    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void closeForce() {
        // The flag is set before destroy runs, so destroy logic and a later onAdClose log can see
        // a system close. destroy is empty in this class.
        closeBySystem = true;
        destroy();
    }

    @Override
    public void setAdEventListener(AdEventListener listener) {
        eventListener.setInnerAdEventListener(listener);
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public void setDislikeListener(DislikeListener listener) {
        this.dislikeListener = listener;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    @Override
    public void setAsRewardVideoAd(boolean asRewardVideoAd) {
        this.asRewardVideoAd = asRewardVideoAd;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public String getImageUrl()
    {
        return null;
    }

    public class AdEventListenerBase implements AdEventListener {
        private AdEventListener innerAdEventListener;

        public void setInnerAdEventListener(AdEventListener innerAdEventListener) {
            this.innerAdEventListener = innerAdEventListener;
        }

        @Override
        public void onAdClick(View view) {
            // Elapsed time is now minus loadTime. The report runs even when no inner listener is
            // set.
            AdHitReporter.reportClick(config, getAdType(), System.currentTimeMillis() - loadTime, null);

            if (innerAdEventListener != null)
                innerAdEventListener.onAdClick(view);
        }

        private String hitId;

        @Override
        public void onAdShow() {
            AdSdkManager.flagConst=false;
            // Clearing afterClose re-arms onAdClose, so each show allows one reported close.
            setAfterClose(false);
            String bidType = "default";
            //bid 类型
            if (config.getBidAdm() != null)
            {
                bidType = config.getBidAdm();
            }

            // hitId is the current time followed directly by posId; for example, time 1000 and
            // posId "p1" give "1000p1". onAdClose reuses it for the reward report.
            hitId = "" + System.currentTimeMillis() + config.getPosId();

            AdHitReporter.reportExposure(config, getAdType(), System.currentTimeMillis() - loadTime,
                    isCache(), bidType, hitId, false);

            if (innerAdEventListener != null)
                innerAdEventListener.onAdShow();
        }

        @Override
        public void timeOver() {
            if (innerAdEventListener != null)
                innerAdEventListener.timeOver();
        }

        @Override
        public void onRenderFail() {
            if (innerAdEventListener != null)
                innerAdEventListener.onRenderFail();
        }

        private boolean afterClose;

        private void setAfterClose(boolean afterClose) {
            DebugLog.logObject("set afterClose = " + afterClose);
            this.afterClose = afterClose;
        }

        @Override
        public void onAdClose() {
            DebugLog.logObject("onAdClose called, closeBySystem=" + closeBySystem);
            // A repeat close after the same show is logged and sent as a debug report. It then
            // returns before any reward or close hit and before forwarding.
            if (afterClose) {
                DebugLog.logObject("afterClose=true");
                DebugReporter.debug("AdSdkV2","afterClose=true" +
                        "广告重复关闭 posId=" + config.getPosId() + " adType="+getAdType());
                return;
            }
            setAfterClose(true);

            // The reward is reported at close, not at video completion, using the hitId from the
            // last onAdShow. That hitId is null if no show came first.
            if (asRewardVideoAd) {
                AdHitReporter.reportReward(config, getAdType(), System.currentTimeMillis() - loadTime,
                        new AdInfoEntity(hitId));
            }

            AdHitReporter.reportClose(config, getAdType(), System.currentTimeMillis() - loadTime);

            if (innerAdEventListener != null)
                innerAdEventListener.onAdClose();
        }

        @Override
        public void onAdSkip() {
            AdHitReporter.reportSkip(config, getAdType(), System.currentTimeMillis() - loadTime);
            if (innerAdEventListener != null)
                innerAdEventListener.onAdSkip();
        }
    }

}
