/*
 * Wraps a HeyTap reward video ad for the shared CAdVideoBase flow. loadAd builds the SDK ad with a
 * listener and starts a fetch. The success callback stores the ad as adEntity and hands this
 * wrapper to adCallBackBase, after which showAd can play it. Playback callbacks forward to
 * rewardVideoAdListener and send tracking hits, all keyed by one hitID made at play start.
 * exposureTime, taken at that same moment, gives the watch duration reported on close.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import app.ad.AdRequestManager;
import app.util.RewardTipToast;

import ad.sdk.AdSdkManager;

import ad.util.AdLogger;

/**
 * Description:Oppo 激励视频广告
 */
public class CAdVideoOppoReward extends CAdVideoBase<RewardVideoAd> {

    private RewardVideoAd rewardVideoAd;
    /**
     * Passed as the first argument of onAdShowV2 when playback starts.
     */
    private String showReason = "OppoReword";
    /**
     * Set when playback starts; the close handlers subtract it from the current time to report
     * watched milliseconds.
     */
    private long exposureTime;
    /**
     * Built once at play start and reused by the click, reward and close hits so they share one
     * key.
     */
    private String hitID;

    /**
     * The activity argument is not used: the base class receives null, and loadAd creates the ad
     * against the application context.
     */
    public CAdVideoOppoReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> cAdVideoDataAdCallBack) {
        super(null, config, cAdVideoDataAdCallBack);

    }

    @Override
    public void showAd(Fragment video) {
        // Shows through the fragment's host activity. With no fragment, or one not attached to an
        // activity, nothing happens and nothing is reported.
        try {
            if (video == null) {
                return;
            }
            if (video.getActivity() == null) {
                return;
            }
            showAd(video.getActivity());
        } catch (Exception e) {
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is ignored because the SDK ad held in adEntity plays itself.
        // adEntity is only set by onAdSuccess, so nothing is shown until a load has succeeded and
        // the SDK reports the ad as ready. Any exception is swallowed, so a failed show is silent
        // to callers.
        try {
            if (adEntity.isReady()) {
                AdLogger.log("adSdk oppo showAd " + config.getAdid() + " hid:" + config.getHid());
                adEntity.showAd();
                // Registers this wrapper with AdRequestManager under key 5 after the show call.
                AdRequestManager.getInstance().setAdInfo(5, this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        try {
            String posId = config.getPosId();

            // The listener is the only path back to callers: load success reaches adCallBackBase,
            // and the playback events drive rewardVideoAdListener.
            rewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), posId, new IRewardVideoAdListener() {
                @Override
                public void onAdSuccess() {
                    hit("req_success_sdk", false);
                    // adEntity is assigned before onAdLoad so that a caller showing straight from
                    // the callback finds the ad.
                    adEntity = rewardVideoAd;
                    adCallBackBase.onAdLoad(CAdVideoOppoReward.this);
                }

                @Override
                public void onAdFailed(int i, String s) {

                }

                @Override
                public void onAdFailed(String s) {
                    // Only this single-string failure reaches adCallBackBase; the code-and-message
                    // variant above has an empty body.
                    adCallBackBase.onAdFail("AdType:" + config.getAdType() + "onAdFailed @" + "msg:oppo loadRewardVideoAd fail !!!" + s);
                }

                @Override
                public void onVideoPlayStart() {//视频开始播放时触发
                    RewardTipToast.getInstance().showTip();
                    // A long plus a String concatenates, so a time of 1000 and posId "p1" give
                    // "1000p1".
                    hitID = System.currentTimeMillis() + config.getPosId();
                    exposureTime = System.currentTimeMillis();
                    AdLogger.log("adSdk **** 视频曝光: " + config.getAdType());
                    rewardVideoAdListener.onAdShowV2(showReason, hitID, true);
                    // After the configured delayLaMs, tells the cache manager that an exposure
                    // happened so it can start loading. new Handler() binds to the looper of the
                    // thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);
                }

                @Override
                public void onVideoPlayComplete() {
                    rewardVideoAdListener.onVideoComplete();
                }

                @Override
                public void onVideoPlayError(String s) {
                    hitInfo("oppo_play_error", false, s);
                }

                @Override
                public void onVideoPlayClose(long l) {
                    RewardTipToast.getInstance().reset();
                    // Reports now minus exposureTime: a start at 10000 and a close at 25000 give
                    // 15000 ms.
                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                    rewardVideoAdListener.onAdClose();
                }

                @Override
                public void onAdClick(long l) {
                    rewardVideoAdListener.onAdClick(null);
                    hitClick("click", false, hitID);
                    isClick = true;
                }

                @Override
                public void onLandingPageOpen() {

                }

                @Override
                public void onReward(Object... args) {//视频播完奖励
                    hitReward("reward", "");
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }

                @Override
                public void onLandingPageClose() {
                    // Closing the landing page sends the same close hit and onAdClose as closing
                    // the video, and it also resets the tip toast.
                    RewardTipToast.getInstance().reset();
                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                    rewardVideoAdListener.onAdClose();
                }
            });

            // The SDK fetch gives up after 3000 ms.
            RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                    .setFetchTimeout(3000L)
                    .build();

            rewardVideoAd.loadAd(rewardVideoAdParams);
            AdLogger.log("adSdk oppo 开始缓存Oppo广告 ");
        } catch (Exception e) {

        }
    }
}
