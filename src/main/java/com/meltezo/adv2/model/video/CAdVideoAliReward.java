/*
 * Wraps a rewarded video ad from the com.elravo.api SDK so that it can be loaded, shown and reported
 * through the shared CAdVideoBase contract. loadAd requests the ad for the stored activity and
 * position id. The SDK listener then stores the loaded RewardedVideoAd in adEntity and drives the
 * load, show, click, reward and close callbacks. The exposure callback fixes hitID and
 * exposureTime, which the later click, reward and close reports reuse, so those reports depend on
 * onAdShown having fired first. showAd expects a load to have filled adEntity already.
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
import com.elravo.api.AdError;
import com.elravo.api.RewardedVideoAd;

import app.ad.AdRequestManager;
import app.util.RewardTipToast;
import app.util.StringUtil;
import ad.util.AdLogger;

public class CAdVideoAliReward extends CAdVideoBase<RewardedVideoAd> {

    /**
     * Passed unchanged to onAdShowV2 at exposure; it stays empty unless setShowReason is called
     * before the ad is shown.
     */
    private String showReason = "";

    private Activity activity;
    //曝光时间，广告曝光时设置赋值
    private long exposureTime;

    /**
     * Tracking id for one showing, set in onAdShown and attached to every later click, reward and
     * close report.
     */
    private String hitID;

    @Override
    public void showAd(Fragment fragment) {
        // A null or detached fragment gives no activity to show in, so the call is silently
        // dropped.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack AdCallBack) {
        // Reports failure through the given callback instead of showing when no ad has been loaded
        // into adEntity.
        if (adEntity != null) {
            showAd(activity);
        } else {
            AdCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        AdLogger.log("adSdk 开始播放阿里广告 ");
        // Any exception from show, including one caused by a null adEntity, is only logged; the ad
        // is registered with AdRequestManager below either way.
        try {
            adEntity.show();
        } catch (Exception e) {
            AdLogger.log("adSdk 播放阿里广告错误 " + e.getMessage());
        }
        AdRequestManager.getInstance().setAdInfo(5, this);
    }

    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> AdCallBack) {
        // The activity is kept because loadAd later passes it to RewardedVideoAd.getAd.
        super(null, config, AdCallBack);
        this.activity = activity;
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
        RewardedVideoAd.AdListener adListener = new RewardedVideoAd.AdListener() {

            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                hit("req_success_sdk", false);
                AdLogger.log("adSdk ali " + config.getAdType() + "加载成功");
                // adEntity is set before onAdLoad, so a showAd made from inside that callback
                // already finds the loaded ad.
                adEntity = rewardedVideoAd;

                adCallBackBase.onAdLoad(CAdVideoAliReward.this);
            }

            @Override
            public void onAdError(AdError adError) {
                adCallBackBase.onAdFail("adSdk ali " + config.getAdType() + "@code" +
                        adError.getErrorCode() + "@msg" + adError.getErrorMessage());
                AdLogger.log("adSdk ali onAdError " + config.getAdType() + "@code" +
                        adError.getErrorCode() + "@msg" + adError.getErrorMessage());
            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {
                RewardTipToast.getInstance().showTip();

                hitID = rewardedVideoAd.getSessionId();

                // Fallback when the SDK gives no session id: the current millisecond time, a dash
                // and the position id.
                if (StringUtil.isEmpty(hitID))
                    hitID = System.currentTimeMillis() + "-" + config.getPosId();

                // Start of the showing; onAdClosed subtracts it to get the watch duration.
                exposureTime = System.currentTimeMillis();

                AdLogger.log("adSdk ali **** 视频曝光: " + config.getAdType() + " reqid:" + hitID);
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // The Handler is bound to the calling thread's looper; after delayLaMs
                // milliseconds the cache manager is told an exposure happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance()
                                .startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                RewardTipToast.getInstance().reset();
                // Duration in milliseconds since exposure, e.g. shown at 10000 and closed at 40000
                // gives 30000; if onAdShown never ran, exposureTime is still 0 and the value is
                // the whole current time.
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                // Zero and an empty string fill the extra arguments of hitTTReward.
                hitTTReward("reward", hitID, 0, "");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {
                AdLogger.log("adSdk ali onVideoStart");
            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {
                if (rewardVideoAdListener != null) rewardVideoAdListener.onVideoComplete();
            }
        };


        RewardedVideoAd.getAd(activity, config.getPosId(), adListener);
    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }
}
