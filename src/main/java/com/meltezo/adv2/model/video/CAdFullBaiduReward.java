/*
 * Wraps an ExpressInterstitialAd as a rewarded full-screen video for CAdVideoBase. loadAd builds
 * the ad on the application context, installs all listeners first and then starts loading.
 * onADLoaded stores the ad in adEntity and passes this wrapper to adCallBackBase, which is what
 * later lets the show methods play it. Exposure sets hitID and exposureTime through static
 * accessors, and close reuses them to report duration and a reward, so those values only match
 * when exposure comes before close. Each exposure also shows a reward tip and schedules a delayed
 * cache refill.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import ad.sdk.AdSdkManager;
import app.ad.AdRequestManager;
import app.util.RewardTipToast;

import ad.util.AdLogger;

public class CAdFullBaiduReward extends CAdVideoBase<ExpressInterstitialAd> {
    private Activity activity;

    @Override
    public void showAd(Fragment activity) {
        // A detached fragment has no activity, so the call is dropped without notice.
        if (activity == null || activity.getActivity() == null) {
            return;
        }
        showAd(activity.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // When nothing was loaded, the given callback gets a failure instead of a show.
        if (adEntity != null) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(final Activity activity) {
        AdLogger.log("adSdk showAd 百度开始播放 ");
        if (adEntity != null) {
            try {
                AdLogger.log("adSdk 百度开始播放 " + adEntity.isReady());
                // A throwaway WebView on the application context exists only to call resumeTimers,
                // which resumes WebView timers for the whole process before the ad is shown.
                WebView webView = new WebView(AdSdkManager.getInstance().getApplication());
                webView.resumeTimers();
                adEntity.show();
                AdLogger.log("adSdk 百度播放结束 ");
                // Registers this wrapper with AdRequestManager using the value 2 after show
                // returns; any exception from these steps is only logged.
                AdRequestManager.getInstance().setAdInfo(2, this);
            } catch (Exception e) {
                AdLogger.log("adSdk 百度错误 " + e.getMessage());
            }
        } else {
            AdLogger.log("adSdk showAd 百度播放错误 ");
        }
    }

    /**
     * Set on exposure and read on close to work out the reported open duration; zero until the
     * first exposure.
     */
    private long exposureTime;
    private String hitID;

    public static void setExposureTime(CAdFullBaiduReward baiduReward, long exposureTime) {
        baiduReward.exposureTime = exposureTime;
    }

    public static void setHitID(CAdFullBaiduReward baiduReward, String hitID) {
        baiduReward.hitID = hitID;
    }

    public static long getExposureTime(CAdFullBaiduReward baiduReward) {
        return baiduReward.exposureTime;
    }

    public static String getHitID(CAdFullBaiduReward baiduReward) {
        return baiduReward.hitID;
    }

    /**
     * Passed as the show reason in onAdShowV2.
     */
    private String showReason = "";

    public static String getShowReason(CAdFullBaiduReward baiduReward) {
        return baiduReward.showReason;
    }

    /**
     * @param rewardVideoAdListener 使用视频回调
     */
    public CAdFullBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> rewardVideoAdListener) {
        // The Activity is stored, but loading and showing use the application context from
        // AdSdkManager.
        super(null, config, rewardVideoAdListener);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        // The ad type comes straight from the request config rather than a fixed value.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {


        // Download-window, permission and privacy events are accepted but ignored.
        ExpressInterstitialAd.InterAdDownloadWindowListener interAdDownloadWindowListener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void onADPrivacyClose() {

            }
        };
        // The ad is bound to the application context and the config's posId; nothing loads until
        // load() at the end.
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), config.getPosId());
        expressInterstitialAd.setDownloadListener(interAdDownloadWindowListener);
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdClick() {
                rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, getHitID(CAdFullBaiduReward.this));
                isClick = true;
            }

            @Override
            public void onAdClose() {
                // Calls reset on the same tip singleton that onADExposed used to show the tip.
                RewardTipToast.getInstance().reset();
                hitVideoClose("close", false, System.currentTimeMillis() - getExposureTime(CAdFullBaiduReward.this), getHitID(CAdFullBaiduReward.this));

                // Every close reports a reward with no check that the video finished, and onReward
                // comes before onAdClose.
                hitReward("reward", getHitID(CAdFullBaiduReward.this));
                AdLogger.log("adSdk bdfull  baidu onRewardVerify " + config.getAdType());
                rewardVideoAdListener.onReward(new AdInfoEntity(getHitID(CAdFullBaiduReward.this)));

                rewardVideoAdListener.onAdClose();
                AdLogger.log("adSdk bdfull  baidu onAdClose");
            }

            @Override
            public void onADExposed() {
                RewardTipToast.getInstance();
                RewardTipToast.showTip();
                // Fallback id from time plus posId, e.g. 5000 and "p1" give "5000p1"; the ad's
                // request_id replaces it, and if that lookup throws, the fallback stays.
                setHitID(CAdFullBaiduReward.this, System.currentTimeMillis() + config.getPosId());

                try {
                    String requestId = (String) adEntity.getAdDataForKey("request_id");
                    if (requestId != null) {
                        setHitID(CAdFullBaiduReward.this, requestId);
                    }
                    AdLogger.log("adSdk bdfull  获取 百度 requestId 为" + getHitID(CAdFullBaiduReward.this));
                } catch (Exception e) {

                }
                setExposureTime(CAdFullBaiduReward.this, System.currentTimeMillis());
                AdLogger.log("adSdk bdfull  baidu 视频曝光: " + config.getAdType());
                // The true flag marks every exposure of this wrapper as a reward placement.
                rewardVideoAdListener.onAdShowV2(getShowReason(CAdFullBaiduReward.this),getHitID(CAdFullBaiduReward.this),true);

                // The cache refill waits for delayLaMs from config; new Handler() binds to the
                // calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance();
                        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int arg0, String arg1) {
                // No-fill and load failure both report through adCallBackBase with the config's ad
                // type and message.
                adCallBackBase.onAdFail("adSdk bdfull  baidu:" + config.getAdType() + "  msg:" + arg1);

            }

            @Override
            public void onADLoaded() {
                // The local ad becomes adEntity only once loaded, so show calls made before this
                // point find it null.
                adEntity = expressInterstitialAd;
                adCallBackBase.onAdLoad(CAdFullBaiduReward.this);
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdFailed(int i, String s) {
                adCallBackBase.onAdFail("adSdk bdfull bdAdType:" + config.getAdType() + "@msg:" + s);
                AdLogger.log("adSdk bdfull  baidu onAdFailed:" + getHitID(CAdFullBaiduReward.this) + "+" + config.getAdType() + "@msg:" + s);
            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

        });
        // Starts the asynchronous load; results arrive in the listener above.
        expressInterstitialAd.load();

    }
}
