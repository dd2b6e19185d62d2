/*
 * Shares the state and reporting used by video ad wrappers built on CAdVideoData: the request
 * config, the SDK ad object, the load callback, and the cache, session and bidding values. It also
 * holds one listener that sits between SDK events and the caller. Subclasses feed SDK callbacks
 * into rewardVideoAdListener. It reports show, reward, click and close through AdSkipManager and
 * AdHitReporter, then forwards each event to the listener the caller set with setRewardAdListener.
 * Elapsed times in those reports are measured from the value given to setLoadTime, so that value
 * must be set before the ad is shown. Most hit methods and both showAd variants do nothing here
 * and only act where a subclass overrides them.
 */
package com.meltezo.adv2.model.video;

import app.adsdk.AdHitReporter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import ad.sdk.AdSdkManager;

import ad.manager.AdSkipManager;

import app.report.AdSession;

/**
 * @desc 视频广告基类
 */
public abstract class CAdVideoBase<T> extends CAdVideoData<T> {

    protected  final AdCallBack<CAdVideoData> adCallBackBase;
    protected final com.meltezo.base.sdk.ad.config.BaseAdRequestConfig config;
    protected T adEntity;
    /**
     * Taken once when the object is built, so getCreateTime reports construction time rather than
     * load or show time.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Stays 0 until setLoadTime is called, and every elapsed value in the listener is now minus
     * this. With 0, a report would carry the full epoch milliseconds instead of the time since
     * load.
     */
    private long loadTime;
    protected AdSession adSessionInner;
    private boolean isCache;
    private Integer biddingFlag;
    /**
     * Created once per ad and never replaced, so the reference handed out by
     * getRewardVideoAdListener stays valid and setRewardAdListener only changes where it forwards.
     * As an inner class it reads this ad's config and loadTime.
     */
    protected final CAdVideoBase<T>.RewardVideoAdListenerBase rewardVideoAdListener = new RewardVideoAdListenerBase();
    //是否开始下载
    protected boolean isStartDownLoad;
    //是否下载完成
    protected boolean isDownloadFinish;
    //是否安装完成
    protected boolean isInstallFinish;
    //是否已经点击过
    protected boolean isClick;

    /**
     * adEntity may be null here and filled in later, as the gdt subclass does in loadAd.
     */
    public CAdVideoBase(T adEntity, com.meltezo.base.sdk.ad.config.BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        this.adEntity = adEntity;
        this.config = config;
        this.adCallBackBase = adCallBackBase;
    }

    @Override
    public boolean isAdEntityValid() {
        // The base treats every ad as valid; the gdt subclass replaces this with a check on its
        // SDK object.
        return true;
    }


    public RewardVideoAdListener getRewardVideoAdListener() {
        return rewardVideoAdListener;
    }


    @Override
    public void setRewardAdListener(RewardVideoAdListener rewardVideoAdListener) {
        // Passing null is allowed, because every forwarding method checks the inner listener
        // first; events are then only reported, not passed on.
        this.rewardVideoAdListener.setInnerRewardVideoAdListener(rewardVideoAdListener);
    }

    @Override
    public void showAd(Activity activity) {
        //不处理
    }

    public void showAd(Activity activity, AdCallBack adCallBack) {
        //不处理
    }

    public void hit(String action, boolean isFilter) {
        // Only an exposure hit has an effect here, and it clears the global
        // AdSdkManager.flagSwitch. Any other action, such as req_success_sdk or video_end, changes
        // nothing.
        if ("exposure".equals(action)) {
            AdSdkManager.flagSwitch = false;
        }
    }

    public void hitInfo(String action, boolean isFilter, String adEvent) {
        //不处理
    }

    public void hitClick(String action, boolean isFilter, String adEvent) {
        //不处理
    }

    public void hitDownloadAbout(String tag, boolean isFilter, String firstFlag, String adEvent) {
        // Unlike the other hit hooks, this one reports directly. It sends the caller's tag, flags
        // and event together with position, page and ad type taken from the config.
        SdkHit.hit(firstFlag, adEvent,
                tag, config.getPosId(), config.getAdid(),
                config.getAdPage(), config.getHitAdPostion(),
                isFilter, config.isDefaultAd(),config.isGoldPosition(), getAdType());
    }

    public void hitVideoClose(String action, boolean isFilter, long much, String adEvent) {
        //不处理
    }

    public void hitReward(String isFilter, String adEvent) {
        //不处理
    }

    public void hitTTReward(String tag, String adEvent, Integer code, String tradeId) {
        //不处理
    }

    public void gdtHitReward(String tag, String tradeId, String adEvent) {
        //不处理
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getSubAdType() {
        return config.getSubAdType();
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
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
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void setAdSession(@Nullable AdSession adSessionInner) {
        this.adSessionInner = adSessionInner;
    }

    @Override
    @Nullable
    public AdSession getAdSession() {
        return adSessionInner;
    }

    @Override
    public void setBiddingFlag(Integer biddingFlag) {
        this.biddingFlag = biddingFlag;
    }

    @Override
    public Integer getBiddingFlag() {
        return biddingFlag;
    }

    public class RewardVideoAdListenerBase implements RewardVideoAdListener {

        protected RewardVideoAdListener innerRewardVideoAdListener;
        private boolean hasReward = false;

        @Override
        public void onAdShow() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShow();
            }
        }

        @Override
        public void onAdShowV2(@Nullable String name, @Nullable String id, boolean onRenderSuccess) {
            // Reports the exposure with the time since load, the cache flag and the ids from the
            // SDK before the caller hears of it; onAdShow reports nothing.
            AdSkipManager.getInstance().onAdExposure(
                    config, getAdType(), System.currentTimeMillis() - CAdVideoBase.this.loadTime, isCache(), name, id, onRenderSuccess);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShowV2(name, id, onRenderSuccess);
            }
        }


        public void setInnerRewardVideoAdListener(RewardVideoAdListener innerRewardVideoAdListener) {
            this.innerRewardVideoAdListener = innerRewardVideoAdListener;
        }

        @Override
        public void onSkipped() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onSkipped();
            }
        }

        @Override
        public void onVideoComplete() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onVideoComplete();
            }
        }

        @Override
        public void onReward(@Nullable AdInfoEntity entity) {
            // Recorded so that onAdClose can tell a rewarded view from an early exit. It is never
            // reset, so one reward marks this ad for its whole life.
            hasReward = true;
            AdHitReporter.reportReward(config, getAdType(), System.currentTimeMillis() - CAdVideoBase.this.loadTime, entity);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onReward(entity);
            }
        }

        @Override
        public void onAdClick(AdInfoEntity entity) {
            AdHitReporter.reportClick(config, getAdType(), System.currentTimeMillis() - CAdVideoBase.this.loadTime, entity);
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClick(entity);
            }
        }

        @Override
        public void onAdClose() {
            // Close is reported as a normal close only if onReward ran first. A user who leaves a
            // 30 second video at second 5 without a reward produces reportSkip; one who got the
            // reward produces reportClose.
            if (hasReward) {
                AdHitReporter.reportClose(config, getAdType(), System.currentTimeMillis() - CAdVideoBase.this.loadTime);
            } else {
                AdHitReporter.reportSkip(config, getAdType(), System.currentTimeMillis() - CAdVideoBase.this.loadTime);
            }
            // Reporting happens before forwarding, so the report goes out even if the caller's
            // listener throws.
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onDownloadStart() {
            // This and the other download and install events below are only forwarded, with no
            // reporting of their own.
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadStart();
            }
        }

        @Override
        public void onDownLoading(long currentBytes, long totalBytes) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownLoading(currentBytes, totalBytes);
            }
        }

        @Override
        public void onDownloadFinished() {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadFinished();
            }
        }

        @Override
        public void onInstalled(@Nullable ApkEntity entity) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onInstalled(entity);
            }
        }

        @Override
        public void onDownloadNotInstall(@Nullable ApkEntity entity) {
            if (innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadNotInstall(entity);
            }
        }
    }

}
