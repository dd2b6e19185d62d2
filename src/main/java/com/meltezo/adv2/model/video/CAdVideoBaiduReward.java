/*
 * Wraps a Baidu rewarded video ad behind the CAdVideoBase contract. loadAd builds the SDK object
 * in mRewardVideoAd with a listener, sets the download policy, user id and a JSON extra-info
 * block, then starts the load. Load success is reported only once the video has downloaded and the
 * SDK says the ad is ready; at that point the object is also copied into adEntity. The exposure
 * callback fixes hitID and exposureTime, which the click, reward and close reports reuse. showAd
 * resumes WebView timers before playing.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import app.ad.AdRequestManager;
import app.util.RewardTipToast;
import ad.sdk.AdSdkManager;
import ad.util.AdLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoBaiduReward extends CAdVideoBase<RewardVideoAd> {

    /**
     * Created on every loadAd call, before any callback fires; adEntity points at it only after
     * the video download succeeds.
     */
    private RewardVideoAd mRewardVideoAd;

    /**
     * Passed unchanged to onAdShowV2 at exposure; it stays empty unless setShowReason is called
     * first.
     */
    private String showReason = "";

    // 视频曝光时间，广告曝光时设置赋值
    private long exposureTime;
    // 请求 ID，用于回流各类数据
    private String hitID;

    @Override
    public boolean isAdEntityValid() {

        // Valid only when a downloaded ad sits in adEntity and the SDK still reports it ready, so
        // an ad that has stopped being ready counts as invalid.
        return adEntity != null && adEntity.isReady();
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack AdCallBack) {
        // Checks mRewardVideoAd, which exists as soon as loadAd has run, not adEntity, so an ad
        // whose video is still downloading passes this check.
        if (mRewardVideoAd != null) {
            showAd(activity);
        } else {
            AdCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        AdLogger.log("adSdk showAd 百度开始播放 ");
        if (mRewardVideoAd != null) {
            try {
                AdLogger.log("adSdk 百度开始播放 " + mRewardVideoAd.isReady());
                // 播放前恢复 WebView 全局计时器
                WebView webView = new WebView(AdSdkManager.getInstance().getApplication());
                // resumeTimers acts on all WebViews in the process, so a throwaway instance built
                // on the application context is enough to restart timers that were paused
                // elsewhere.
                webView.resumeTimers();
                mRewardVideoAd.show();
                AdLogger.log("adSdk 百度播放结束 ");
                // Registered with AdRequestManager only when show returned without throwing.
                AdRequestManager.getInstance().setAdInfo(2, this);
            } catch (Exception e) {
                AdLogger.log("adSdk 百度错误 " + e.getMessage());
            }
        } else {
            AdLogger.log("adSdk showAd 百度播放错误 ");
        }
    }

    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> AdCallBack) {
        // The activity argument is not stored; loadAd and showAd use the application context
        // instead.
        super(null, config, AdCallBack);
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


        RewardVideoAd.RewardVideoAdListener videoAdListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                RewardTipToast.getInstance().showTip();

                // Fallback id: the current millisecond time with the position id appended
                // directly, e.g. 1000 and "p1" give "1000p1".
                hitID = System.currentTimeMillis() + config.getPosId();

                try {
                    // Replaced by the SDK's request_id when it can be read; if the lookup or the
                    // cast throws, the fallback stays.
                    String requestId = (String) mRewardVideoAd.getAdDataForKey("request_id");
                    if (requestId != null) {
                        hitID = requestId;
                    }
                    AdLogger.log("adSdk 获取 百度 requestId 为" + hitID);
                } catch (Exception e) {

                }

                // Start of the showing; onAdClose subtracts it to get the watch duration.
                exposureTime = System.currentTimeMillis();

                AdLogger.log("adSdk baidu 视频曝光: " + config.getAdType());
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
            public void onAdClick() {
                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, Map<String, Object> arg1) {
                // The rewardVerify flag and the map are not read, so every call records a reward
                // and notifies the listener with hitID.
                hitReward("reward", hitID);
                AdLogger.log("adSdk baidu onRewardVerify " + config.getAdType());
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.log("adSdk baidu onVideoDownloadFailed:" + hitID + "+" + config.getAdType());
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: video download failed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Load success is signalled here rather than in onAdLoaded because only a
                // downloaded video can be played; a ready ad leads to onAdLoad, an ad that is not
                // ready leads to onAdFail.
                adEntity = mRewardVideoAd;

                if (mRewardVideoAd.isReady()) {
                    adCallBackBase.onAdLoad(CAdVideoBaiduReward.this);
                    AdLogger.log("adSdk baidu onVideoDownloadSuccess");
                } else if (!mRewardVideoAd.isReady()) {
                    AdLogger.log("adSdk baidu onVideoDownloadSuccess isReady false");
                    adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: isReady false");
                }
            }

            @Override
            public void playCompletion() {
                if (rewardVideoAdListener != null) rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onAdClose(float arg0) {
                RewardTipToast.getInstance().reset();
                // Duration in milliseconds since exposure, e.g. shown at 5000 and closed at 35000
                // gives 30000; exposureTime is 0 if onAdShow never ran.
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClose();
                AdLogger.log("adSdk baidu onAdClose");
            }

            @Override
            public void onAdFailed(String msg) {
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg:" + msg);
                AdLogger.log("adSdk baidu onAdFailed:" + hitID + "+" + config.getAdType() + "@msg:" + msg);
            }

            @Override
            public void onAdLoaded() {
                // Only logs; the load is reported from onVideoDownloadSuccess.
                AdLogger.log("adSdk baidu onAdLoaded");
            }

            @Override
            public void onAdSkip(float arg0) {
                AdLogger.log("adSdk baidu onAdSkip");
            }

        };
        // Built on the application context with the listener above; the final false is passed as
        // given.
        mRewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), config.getPosId(), videoAdListener, false);

        // The download confirmation policy is taken directly from the bdDownP value in
        // AdConfigData.
        int bdDownP = AdConfigData.getInstance().getConfig().bdDownP;
        mRewardVideoAd.setDownloadAppConfirmPolicy(bdDownP);
        if (AdSdkManager.getInstance().getUserProperty() != null) {
            mRewardVideoAd.setUserId("" + AdSdkManager.getInstance().getUserProperty().getUserid());
        }

        JSONObject extraInfo = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        // Without a user property the extra info is sent as an empty JSON object; a JSONException
        // partway through keeps the fields that were already added.
        if (userProperty != null) {
            try {
                extraInfo.put("appId", AdSdkManager.getInstance().getAppId());
                extraInfo.put("userId", userProperty.getUserid());
                extraInfo.put("deviceId", userProperty.getDevice_id());
                extraInfo.put("adId", config.getAdid());
                extraInfo.put("os", "android");
                extraInfo.put("channel", userProperty.getActiveChannel());
                extraInfo.put("ecpm", config.getCoefEcpm());
                extraInfo.put("ip", AdConfigData.getInstance().getConfig().ip);
                extraInfo.put("imei", userProperty.getImei());
                extraInfo.put("oaid", userProperty.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Shared request parameters are applied only when AdRequestManager provides them; both
        // branches then start the load the same way.
        RequestParameters requestParameters = AdRequestManager.getInstance().getReqParam();
        mRewardVideoAd.setExtraInfo(extraInfo.toString());

        if (requestParameters == null) {
            mRewardVideoAd.load();
        } else {
            mRewardVideoAd.setRequestParameters(requestParameters);
            mRewardVideoAd.load();
        }


    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }
}
