/*
 * Wraps a GDT unified interstitial ad so it can be loaded and shown as a full-screen video, with
 * or without a reward. loadAd builds or reuses the UnifiedInterstitialAD through getIAD and starts
 * loading. The SDK then calls back into the listener: on receive it attaches video callbacks and
 * reports the load, and on no-ad it reports failure. Showing stamps an exposure time and hit id.
 * Later callbacks send report hits, forward events to rewardVideoAdListener and trigger a cache
 * refill after exposure. adEntity, hitID, exposureTime and currentPosId are shared between the
 * show methods and the callbacks.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import ad.util.AdLogger;

public class CAdDataGDTFullScreenVideoInteraction extends CAdVideoBase<UnifiedInterstitialAD> {
    /**
     * Picks which cache manager refills after exposure. Its snapshot in getIAD decides whether
     * closing grants a reward.
     */
    protected boolean isReward = false;
    private Activity activity;
    private BaseAdRequestConfig config;
    /**
     * Set at construction, so if only showAd(Activity) is used, close durations are measured from
     * when this object was created.
     */
    private Long exposureTime = System.currentTimeMillis();
    private String hitID;
    /**
     * Position id of the ad object now in adEntity; getIAD compares against it to decide whether
     * that object can be reused.
     */
    private String currentPosId;

    public CAdDataGDTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean isReward,
                                                AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        this.activity = activity;
        this.config = config;
        this.isReward = isReward;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getAdType() {
        return 1084;
    }

    @Override
    public void loadAd() {
        // May return the existing ad object when the position id is unchanged, in which case the
        // listener built during this call is not attached to it.
        adEntity = getIAD();
        setVideoOption();
        // The outcome arrives asynchronously, through onADReceive or onNoAD.
        adEntity.loadFullScreenAD();
    }

    @Override
    public void showAd(Fragment fragment) {
        // Proceeds only when an ad object exists and reports itself valid; otherwise nothing is
        // shown and no callback fires.
        if (!(adEntity == null || !adEntity.isValid())) {
            // Fallback id: the current milliseconds followed by the position id, e.g. time 42 and
            // posId "p1" give "42p1".
            hitID = System.currentTimeMillis() + config.getPosId();
            try {
                // A request_id from the SDK replaces the fallback; a missing map or a non-String
                // value is caught and the fallback stays.
                Object object = adEntity.getExtraInfo().get("request_id");
                if (object != null) {
                    hitID = (String) object;
                }
            } catch (Exception e) {
                AdLogger.info("adSdk 获取gdt id err");
            }
            // Reset right before showing, so close durations count from this show.
            exposureTime = System.currentTimeMillis();
            adEntity.showFullScreenAD(activity);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Unlike the Fragment variant, this neither refreshes exposureTime nor pre-sets hitID;
        // onADExposure still sets the id from request_id.
        if (!(adEntity == null || !adEntity.isValid())) {
            adEntity.showFullScreenAD(activity);
        }
    }

    private void setVideoOption() {
    }

    private UnifiedInterstitialAD getIAD() {
        AdLogger.info("adSdk fullcc gdtfull " + getAdType() + "@开始加载 ");
        // Captured once when the listener is built; onADExposure reads the field while the show
        // and close callbacks use this copy.
        boolean isReward1 = isReward;
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Receiving a load with no ad object stored is treated as a failure, and the media
                // listener is not attached.
                if (adEntity == null) {
                    adCallBackBase.onAdFail("GDTFullScreenVideoAd load failed");
                    AdLogger.info("adSdk " + ("fullcc gdtfull ：" + getConfig().getAdid() + "@load failed"));
                    return;
                }
                AdLogger.info("adSdk " + ("fullsc ") + getAdType() + " load");
                adEntity.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        //视频初始化完成
                    }

                    @Override
                    public void onVideoLoading() {
                        // Only the first loading callback reports a download start, because the
                        // flag is set after the first report.
                        if (!isStartDownLoad) {
                            hit("download", true);
                            isStartDownLoad = true;
                            rewardVideoAdListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onVideoReady(long duration) {
                        //视频加载完成，返回视频时长，单位为 ms
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoComplete() {
                        hit("video_end", false);
                        rewardVideoAdListener.onVideoComplete();
                    }

                    @Override
                    public void onVideoPageClose() {
                        // Elapsed time is now minus exposureTime: exposure at 1000 ms and page
                        // close at 16000 ms report 15000.
                        hitVideoClose("video_end", false, System.currentTimeMillis() - getExposureTime
                                (CAdDataGDTFullScreenVideoInteraction.this), getHitId(CAdDataGDTFullScreenVideoInteraction.this));
                        rewardVideoAdListener.onSkipped();
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        hitInfo("flIf", false, "gdt " + getAdType() + "@" + adError
                                .getErrorMsg() + " error");
                        AdLogger.info("adSdk fullcc gdt " + getAdType() + "@" + adError
                                .getErrorMsg() + " error");
                    }
                });
                adCallBackBase.onAdLoad(CAdDataGDTFullScreenVideoInteraction.this);
            }

            @Override
            public void onADExposure() {
                try {
                    // Re-reads the request id at exposure so hitID is set even when the ad was
                    // shown through showAd(Activity).
                    Object object = adEntity.getExtraInfo().get("request_id");
                    if (object != null) {
                        setHitId(CAdDataGDTFullScreenVideoInteraction.this, (String) object);
                    }
                } catch (Exception e) {
                    AdLogger.info("adSdk 获取gdt id err");
                }
                rewardVideoAdListener.onAdShowV2(null, getHitId(CAdDataGDTFullScreenVideoInteraction.this), isReward1);
                // Rewarded ads refill the rewarded cache after the configured delayLaMs. new
                // Handler() binds to the looper of the thread delivering this callback.
                if (isReward) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance();
                            AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);
                } else {
                    // Non-rewarded ads refill the full-screen cache at once, with no delay.
                    FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, null);
                }
            }

            @Override
            public void onADClicked() {
                hit("click", false);
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                hitVideoClose("close", false, System.currentTimeMillis() -
                        getExposureTime(CAdDataGDTFullScreenVideoInteraction.this), getHitId
                        (CAdDataGDTFullScreenVideoInteraction.this));
                // The reward is granted on every close while the snapshot is true, with no check
                // that onVideoComplete ran, and before onAdClose is sent.
                if (isReward1) {
                    hit("reward", false);
                    rewardVideoAdListener.onReward(new AdInfoEntity(getHitId(CAdDataGDTFullScreenVideoInteraction.this)));
                }
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Logs the failure hit and SDK error before reporting failure to the load
                // callback.
                hit("download_failed", true);
                AdLogger.info("adSdk " + ("fullcc gdtfull ：" + getConfig().getAdid() + "@load onNoAD " +
                        "" + adError.getErrorMsg() + "@" + adError.getErrorCode()));

                adCallBackBase.onAdFail(adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {

            }

        };
        String posId = config.getPosId();
        // currentPosId starts null, so the first call always creates an ad object. After that,
        // posId "A" followed by "A" reuses it, while "B" builds a new one.
        if (!posId.equals(currentPosId) || adEntity == null) {
            adEntity = new UnifiedInterstitialAD(activity, posId, listener);
            currentPosId = posId;
        }
        return adEntity;

    }

    /**
     * Static accessors taking the instance, which the anonymous listeners call with the outer
     * object to reach its private fields.
     */
    public static String getHitId(CAdDataGDTFullScreenVideoInteraction that) {
        return that.hitID;
    }

    public static void setHitId(CAdDataGDTFullScreenVideoInteraction that, String id) {
        that.hitID = id;
    }

    public static Long getExposureTime(CAdDataGDTFullScreenVideoInteraction that) {
        return that.exposureTime;
    }


}
