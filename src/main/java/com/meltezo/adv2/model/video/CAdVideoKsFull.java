/*
 * Wraps a full-screen video ad from the Ks ad SDK behind the CAdVideoBase interface, with an
 * optional reward when the page closes. loadAd asks the SDK for an ad, keeps the first one in
 * adEntity and signals adCallBackBase. showAd then works out a hit id, stamps the exposure time,
 * attaches an interaction listener and shows the ad. The listener forwards click, skip, end and
 * close events to rewardVideoAdListener and reports them through the hit methods, using the hitID
 * and exposureTime captured at show time. When playback starts it also triggers the next preload
 * through one of two cache managers.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.util.AdLogger;

import java.util.List;
import java.util.Map;

public class CAdVideoKsFull extends CAdVideoBase<KsFullScreenVideoAd> {

    /**
     * Starts at construction time and is reset by every showAd call; the close and end callbacks
     * subtract it from the current time to report how long the ad was up.
     */
    private Long exposureTime = System.currentTimeMillis();
    /**
     * Null until showAd runs, so getHitID returns null before the first show.
     */
    private String hitID;

    /**
     * Fixed at construction; it decides whether dismissal grants a reward and which cache manager
     * is refilled on playback start.
     */
    protected boolean isReward;

    @Override
    public void showAd(Fragment fragment) {
        // Delegates only when the fragment is attached to an activity; otherwise nothing is shown
        // and no callback fires.
        if (null!=fragment&&null!=fragment.getActivity())
            showAd(fragment.getActivity());
    }

    @Override
    public void showAd(final Activity activity) {
        // Does nothing when no ad is loaded or the SDK reports the ad as no longer enabled.
        if (null != adEntity && adEntity.isAdEnable()) {
            // Fallback id made by string concatenation of the current millis and posId, e.g.
            // millis 5000 and posId "77" give "500077".
            hitID = System.currentTimeMillis() + config.getPosId();

            try {
                Map<String, Object> adExtra = adEntity.getMediaExtraInfo();
                if (null != adExtra && null != adExtra.get("llsid")) {
                    AdLogger.log("adSdk ks rewardid " + adExtra.get("llsid"));
                    // The cast requires a Long; any other type throws ClassCastException, which
                    // the catch below logs while the fallback id is kept.
                    hitID = (Long) adExtra.get("llsid") + "";
                }
            } catch (Exception e) {
                AdLogger.logError("adSdk 获取快手llsid报错 ", e);
            }

            exposureTime = System.currentTimeMillis();
            // Snapshot of isReward taken at show time, so the listener uses the value that applied
            // when this show began.
            final boolean isRd =isReward;
            adEntity.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                    hit("click", false);
                }

                @Override
                public void onPageDismiss() {
                    if (null != rewardVideoAdListener) {
                        // The reward is granted on dismissal with no check of play completion, and
                        // hitReward gets an empty id rather than the hit id.
                        if (isRd) {
                            hitReward("reward", "");
                            rewardVideoAdListener.onReward(new AdInfoEntity(getHitID(CAdVideoKsFull.this)));
                        }
                        rewardVideoAdListener.onAdClose();
                    }
                    // Reported even when no listener is set; the duration is measured from the
                    // exposureTime set in showAd.
                    hitVideoClose("close", false,
                            System.currentTimeMillis() - getExposureTime(CAdVideoKsFull.this), getHitID(CAdVideoKsFull.this));

                }

                @Override
                public void onSkippedVideo() {
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onSkipped();
                    }
                    hit("skip", false);
                }

                @Override
                public void onVideoPlayEnd() {
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onVideoComplete();
                    }
                    // End of play is sent through the close report as "video_end" so it carries
                    // the duration and the hit id as well.
                    hitVideoClose("video_end", false,
                            System.currentTimeMillis() - getExposureTime(CAdVideoKsFull.this), getHitID(CAdVideoKsFull.this));
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    AdLogger.log("adSdk fullcc ksfull " + getAdType() + "@" + i + "@" + i1);
                }

                @Override
                public void onVideoPlayStart() {
                    rewardVideoAdListener.onAdShowV2(null,getHitID(CAdVideoKsFull.this),isRd);

                    // Rewarded shows refill the V2 cache after the configured delayLaMs on a
                    // Handler bound to the calling thread's Looper; other shows refill the
                    // full-screen cache at once.
                    if (isRd) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                            }
                        }, AdConfigData.getInstance().getConfig().delayLaMs);
                    } else {
                        FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, null);
                    }

                }
            });
            // The listener is attached before showing so no early event is lost; with a null
            // activity it is attached but nothing is shown.
            if (null != activity)
                adEntity.showFullScreenVideoAd(activity, null);
        }

    }

    public CAdVideoKsFull(BaseAdRequestConfig config, boolean isReward, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        // adEntity is passed as null and stays null until loadAd succeeds.
        this.isReward = isReward;
    }


    /**
     * These static accessors read the live fields, so the listeners always see the values set by
     * the most recent showAd.
     */
    public static Long getExposureTime(CAdVideoKsFull cAdVideoKsFull) {
        return cAdVideoKsFull.exposureTime;
    }

    public static String getHitID(CAdVideoKsFull cAdVideoKsFull) {
        return cAdVideoKsFull.hitID;
    }

    @Override
    public int getAdType() {
        return 1019;
    }

    @Override
    public int getRenderType() {
        return 1;
    }


    @Override
    public boolean isAdEntityValid() {
        return null!=adEntity&&adEntity.isAdEnable();
    }

    @Override
    public void loadAd() {
        // posId must be a numeric string; otherwise parseLong throws before any SDK request or
        // callback.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())) // 此处为快手为您分配的posId
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {

                // The failure message uses the configured ad type, while the logs use the fixed
                // getAdType value.
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "  msg:" + msg);
                AdLogger.log("adSdk fullcc ksfull " + getAdType() + "@" + code + "@" + msg);
                hitInfo("flIf", false, "ksfull " + getAdType() + "@" + code + "@" + msg);

            }

            // Left empty; loaded ads are handled only in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
            //请求广告  成功 回调
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // Only the first ad is kept and any others are dropped; a null or empty list
                // counts as a failure.
                if (null != list && list.size() > 0) {
                    adEntity = list.get(0);
                    adCallBackBase.onAdLoad(CAdVideoKsFull.this);
                    AdLogger.log("adSdk fullsc " + getAdType() + " load");
                } else
                    adCallBackBase.onAdFail("ks no ad");
            }
        });
    }



}
