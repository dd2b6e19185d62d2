/*
 * Loads and shows a vivo unified reward video for the configured position, turning SDK callbacks
 * into load and failure reports, hit records and listener events. loadAd builds a MediaListener
 * for playback and a UnifiedVivoRewardVideoAdListener for the ad lifecycle, creates the ad with
 * the activity given at construction, and starts loading; onAdReady copies vivoVideoAd into
 * adEntity and reports the load. Exposure stores hitID and exposureTime, which the later close,
 * click and reward hits reuse, the close hits to compute watch duration. The config's
 * vivoCloseFlag decides whether the "close" hit and onAdClose fire on video completion or on the
 * SDK's close callback. showAd only works after loadAd, since it does nothing while vivoVideoAd is
 * null.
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
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.util.AdLogger;

import app.ad.AdRequestManager;

import app.util.RewardTipToast;

public class CAdVideoVivoReward extends CAdVideoBase<UnifiedVivoRewardVideoAd> {

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    /**
     * Kept from construction and used only to create the vivo ad in loadAd; showAd uses its own
     * argument instead.
     */
    private Activity activity;

    private UnifiedVivoRewardVideoAd vivoVideoAd;

    /**
     * Sent as the show reason in onAdShow through getShowReason and never changed in this class.
     */
    private String showReason = "vivo reward";
    /**
     * Wall-clock millis of the last onAdShow, which stays 0 until the first exposure; close hits
     * subtract it from the current time.
     */
    private long exposureTime;              // 曝光时间
    /**
     * Set on exposure to the current millis followed by posId, so time 5000 and posId "p1" give
     * "5000p1".
     */
    private String hitID;  // 上报使用的 hitID （id | requestId）


    public CAdVideoVivoReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        this.activity = activity;
    }


    @Override
    public void loadAd() {

        MediaListener mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                // A playback error is reported through onAdFail with the SDK message.
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg: videoError !!!" + vivoAdError.getMsg());
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoCompletion() {
                // Always records a vivo_complete hit with the time since exposure; for example,
                // exposure at 1000 and completion at 31000 gives 30000.
                hitVideoClose("vivo_complete", false,
                        System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this),
                        getHitId(CAdVideoVivoReward.this)
                );
                AdLogger.info("adSdk **** vivo onVideoClose: " + config.getAdType());
                // When vivoCloseFlag is anything other than 1, completion counts as the close: the
                // tip toast is reset, a close hit is recorded and onAdClose is sent. The SDK's
                // onAdClose then skips these steps, so only one of the two paths sends them.
                if (AdConfigData.getInstance().getConfig().vivoCloseFlag != 1) {
                    RewardTipToast.getInstance().reset();
                    hitVideoClose("close", false,
                            System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this),
                            getHitId(CAdVideoVivoReward.this)
                    );
                    AdLogger.info("adSdk **** vivo onVideoClose: " + config.getAdType());
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                }
            }
        };

        final UnifiedVivoRewardVideoAdListener videoAdListener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                //广告加载成功的回调，表示物料已经加载好，可以展示此广告了。
                hit("req_success_sdk", false);

                // The ad is exposed to the base class only once the SDK says the material is
                // ready.
                adEntity = getVivoVideoAd(CAdVideoVivoReward.this);
                adCallBackBase.onAdLoad(CAdVideoVivoReward.this);
            }

            @Override
            public void onAdShow() {
                RewardTipToast.getInstance().showTip();
                //视频广告曝光回调。
                setHitId(CAdVideoVivoReward.this, System.currentTimeMillis() + config.getPosId());
                // The exposure time is recorded after hitID, and both are ready before the
                // listener and the later hits read them.
                setExposureTime(CAdVideoVivoReward.this, System.currentTimeMillis());   // 记录曝光实际数据

                AdLogger.info("adSdk **** vivo 曝光: " + config.getAdType());

                rewardVideoAdListener.onAdShowV2(getShowReason(CAdVideoVivoReward.this), getHitId(CAdVideoVivoReward.this), true);

                // 曝光后按配置的延迟请求下一个广告
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after delayLaMs on the looper of the thread that delivered
                        // onAdShow, because the Handler was created without an explicit looper.
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdClick() {
                //广告点击的回调
                if (rewardVideoAdListener != null)
                    rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, getHitId(CAdVideoVivoReward.this));
                // Marks the click after the listener call and the click hit have run.
                isClick = true;
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                //广告失败的回调。
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg:vivo onNetError loadRewardVideoAd fail !!!" + vivoAdError.getMsg());
            }

            @Override
            public void onAdClose() {
                // The SDK close always records vivo_complete_close; the close hit and onAdClose
                // follow only when vivoCloseFlag is 1.
                hitVideoClose("vivo_complete_close", false,
                        System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this),
                        getHitId(CAdVideoVivoReward.this)
                );

                if (AdConfigData.getInstance().getConfig().vivoCloseFlag == 1) {
                    RewardTipToast.getInstance().reset();
                    hitVideoClose("close", false,
                            System.currentTimeMillis() - getExposureTime(CAdVideoVivoReward.this),
                            getHitId(CAdVideoVivoReward.this)
                    );

                    AdLogger.info("adSdk **** vivo onVideoClose: " + config.getAdType());
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                }
            }

            @Override
            public void onRewardVerify() {
                // The reward hit and onReward carry the same hitID that was set at exposure.
                hitReward("reward", getHitId(CAdVideoVivoReward.this));
                AdLogger.info("adSdk **** vivo onVideoClose: " + config.getAdType());
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward(new AdInfoEntity(getHitId(CAdVideoVivoReward.this)));
                }
            }
        };

        // Only the position id is set on the request parameters.
        AdParams adParams = new AdParams.Builder(config.getPosId()).build();
        // The listeners must be attached before loadAd, or the ready and failure callbacks would
        // have no receiver.
        vivoVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, videoAdListener);
        vivoVideoAd.setMediaListener(mediaListener);
        vivoVideoAd.loadAd();
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null)
            showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {

        if (null != vivoVideoAd) {
            vivoVideoAd.showAd(activity);
            // Only when an ad object exists is it shown and this instance passed to setAdInfo.
            AdRequestManager.getInstance().setAdInfo(5, this);
        }
    }

    /**
     * Static accessors let the anonymous listeners read and write the outer instance's fields.
     */
    public static UnifiedVivoRewardVideoAd getVivoVideoAd(CAdVideoVivoReward cvivo) {
        return cvivo.vivoVideoAd;
    }

    public static void setExposureTime(CAdVideoVivoReward cvivo, long exptime) {
        cvivo.exposureTime = exptime;
    }

    public static long getExposureTime(CAdVideoVivoReward cvivo) {
        return cvivo.exposureTime;
    }

    public static void setHitId(CAdVideoVivoReward cvivo, String str) {
        cvivo.hitID = str;
    }

    public static String getHitId(CAdVideoVivoReward cvivo) {
        return cvivo.hitID;
    }

    public static String getShowReason(CAdVideoVivoReward cvivo) {
        return cvivo.showReason;
    }
}
