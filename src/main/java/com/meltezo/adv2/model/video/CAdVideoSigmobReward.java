/*
 * Wraps a Sigmob reward video ad for the shared CAdVideoBase flow. loadAd builds a request
 * carrying user and device fields, attaches a listener and starts loading. On preload success it
 * may record a bid ecpm and schedule a JSON snapshot of the SDK ad into jst. On load success it
 * stores the ad as adEntity and reports this wrapper. At play start a hitID is made and
 * sendSiginfo may post that snapshot as an AdData hit. Later playback callbacks forward to
 * rewardVideoAdListener with hits keyed by the same hitID, and close reports the time since
 * exposure.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import app.util.RewardTipToast;

import json.JsonParser2;

import java.net.URLEncoder;
import java.util.HashMap;

import ad.sdk.AdSdkManager;

import ad.util.AdLogger;

/**
 * Description:Sigmob 激励视频广告类
 */
public class CAdVideoSigmobReward extends CAdVideoBase<WindRewardVideoAd> {

    private WindRewardVideoAd windRewardedVideoAd;
    /**
     * Set at play start; onRewardAdClosed subtracts it from the current time to report watched
     * milliseconds.
     */
    private long exposureTime;
    /**
     * Made at play start from the current time concatenated with posId, and shared by the sigInfo,
     * close, reward and click hits.
     */
    private String hitID;
    /**
     * Holds the JSON of the SDK ad, filled 500 ms after preload when sigUpdIf is 1 and left empty
     * otherwise. sendSiginfo encodes whatever it holds when its own delayed task runs.
     */
    private String jst = "";

    @Override
    public void showAd(Fragment video) {
        try {
            if (video == null) {
                return;
            }
            if (video.getActivity() == null) {
                return;
            }
            showAd(video.getActivity());
        } catch (Exception e) {
            hitInfo("sigmob_video_error", false, "adSdk showAd " + e.getMessage());
        }
    }

    @Override
    public void showAd(Activity activity) {
        try {
            // Shows only after load success has set adEntity and the SDK reports it ready, passing
            // an empty options map.
            if (adEntity != null && adEntity.isReady()) {
                HashMap<String, String> options = new HashMap<>();
                adEntity.show(options);
            } else {
                hitInfo("sigmob_video_error", false, "isReady " + adEntity.isReady());
            }
        } catch (Exception e) {
            AdLogger.log("adSdk error" + e.getMessage());
            hitInfo("sigmob_video_error", false, "adSdk error" + e.getMessage());
        }
    }

    /**
     * The activity argument is unused and the base class receives null.
     */
    public CAdVideoSigmobReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> cAdVideoDataAdCallBack) {
        super(null, config, cAdVideoDataAdCallBack);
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
            UserProperty up = AdSdkManager.getInstance().getUserProperty();
            HashMap<String, Object> hashMap = new HashMap<>();
            // Without a user property, userId stays null and the request gets an empty options
            // map.
            String userId = null;
            if (up != null) {
                userId = String.valueOf(up.getUserid());
                hashMap.put("lance", userId);
                hashMap.put("appId", String.valueOf(AdSdkManager.getInstance().getAppId()));
                hashMap.put("userId", userId);
                hashMap.put("deviceId", up.getDevice_id());
                hashMap.put("adId", String.valueOf(config.getAdid()));
                hashMap.put("os", "android");
                hashMap.put("channel", up.getActiveChannel());
                // getAdExt() must be non-null here; an exception lands in the catch below and
                // becomes a sigmob_video_error hit.
                hashMap.put("ecpm", String.valueOf(config.getAdExt().ecpm));

                hashMap.put("ip", AdConfigData.getInstance().getConfig().ip);
                hashMap.put("imei", up.getImei());
                hashMap.put("oaid", up.getOaid());
            }
            // posId is trimmed, so surrounding spaces in the config do not reach the SDK.
            WindRewardAdRequest request = new WindRewardAdRequest(config.getPosId().trim(), userId, hashMap);

            windRewardedVideoAd = new WindRewardVideoAd(request);
            windRewardedVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
                @Override
                public void onRewardAdPreLoadSuccess(String s) {
                    // The SDK price is read only for bidding slots whose coefficient ecpm is
                    // exactly 0. A null or empty ecpm string leaves config unchanged.
                    if (config.getBidFlag() && config.getCoefEcpm() == 0D) {
                        String ecpmStr = windRewardedVideoAd.getEcpm();
                        if (ecpmStr != null && ecpmStr.length() > 0) {
                            // The SDK string is divided by 100 and passed through
                            // DoubleUtil.getDoubleByFour, so "1234" becomes 12.34.
                            Double ecpm = DoubleUtil.getDoubleByFour(Double.parseDouble(ecpmStr) / 100);
                            config.setEcpm(ecpm);
                        }
                        // The snapshot is taken 500 ms later on this thread's looper, and only
                        // when the remote sigUpdIf switch is 1.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (AdConfigData.getInstance().getConfig().sigUpdIf == 1) {
                                    jst = JsonParser2.toJson(windRewardedVideoAd);
                                }


                            }
                        }, 500);
                    }
                    AdLogger.log("adSdk sigmob onRewardAdPreLoadSuccess:" + config.getAdType() + "@" + s);
                }

                @Override
                public void onRewardAdPreLoadFail(String s) {
                    AdLogger.log("adSdk sigmob AdType:" + config.getAdType() + "@" + "msg:sigmob loadRewardVideoAd fail !!!" + s);
                    // Preload failure reports onAdFail; a load error below reports it as well.
                    adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@" + "msg:sigmob loadRewardVideoAd fail !!!" + s);
                }

                @Override
                public void onRewardAdLoadSuccess(String s) {
                    hit("req_success_sdk", false);
                    AdLogger.log("adSdk sigmob onRewardAdLoadSuccess:" + config.getAdType() + "@" + s);
                    // Stored before onAdLoad so that a show call made from the callback finds the
                    // entity.
                    adEntity = windRewardedVideoAd;
                    adCallBackBase.onAdLoad(CAdVideoSigmobReward.this);
                }

                @Override
                public void onRewardAdLoadError(WindAdError windAdError, String s) {
                    AdLogger.log("adSdk sigmob onRewardAdLoadError:" + windAdError.getMessage() + "@" + s);
                    adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@" + "msg:sigmob loadRewardVideoAd fail !!!" + s);
                }

                @Override
                public void onRewardAdPlayStart(String s) {

                    RewardTipToast.getInstance().showTip();
                    hitID = System.currentTimeMillis() + config.getPosId();
                    // Returns "video_url" when the snapshot upload is scheduled and "" otherwise,
                    // and that string becomes the first argument of onAdShowV2.
                    String sigHitId = sendSiginfo(hitID, config);
                    exposureTime = System.currentTimeMillis();
                    AdLogger.log("adSdk sigmob 视频曝光: " + config.getAdType());
                    rewardVideoAdListener.onAdShowV2(sigHitId, hitID, true);
                    // The exposure triggers the cache manager to start its next load after a fixed
                    // 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    }, 100);

                }

                @Override
                public void onRewardAdPlayEnd(String s) {
                    // Completion is forwarded only when a listener is set.
                    if (rewardVideoAdListener != null) {
                        AdLogger.log("adSdk sigmob onVideoComplete: " + s + "@" + config.getAdType());
                        rewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardAdPlayError(WindAdError windAdError, String s) {
                    // Play errors are only logged, with no hit and no callback.
                    AdLogger.log("adSdk sigmob onRewardAdPlayError" + windAdError.getMessage() + "  " + s);
                }

                @Override
                public void onRewardAdClosed(String s) {
                    if (rewardVideoAdListener != null) {
                        AdLogger.log("adSdk sigmob onVideoAdClosed: " + s + "@" + config.getAdType());
                        // Sends the milliseconds since exposureTime, for example 15000 for a start
                        // at 10000 and a close at 25000.
                        hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                        rewardVideoAdListener.onAdClose();
                    }
                }

                @Override
                public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                    AdLogger.log("adSdk sigmob reword onRewardAdRewarded: " + s + "@" + config.getAdType());
                    // Here the reward hit carries hitID as its second argument.
                    hitReward("reward", hitID);
                    rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                }

                @Override
                public void onRewardAdClicked(String s) {
                    // The click callback runs only when a listener is set, but the click hit and
                    // isClick are recorded either way.
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                    hitClick("click", false, hitID);
                    isClick = true;
                }
            });
            if (windRewardedVideoAd != null) {
                // Currency "CNY" is set on the ad before loading starts.
                windRewardedVideoAd.setCurrency("CNY");
                windRewardedVideoAd.loadAd();
            }
            AdLogger.log("adSdk 开始缓存Sigmob广告 ");
        } catch (Exception e) {
            // Failures while building the request or listener are logged and sent as a
            // sigmob_video_error hit; adCallBackBase is not told.
            AdLogger.log("adSdk sigmob onRewardAdLoadError:" + e.getMessage());
            hitInfo("sigmob_video_error", false, "adSdk loadAd " + e.getMessage());
        }
    }

    /**
     * When sigUpdIf is 1, schedules one AdData hit 100 ms later with the URL-encoded jst in
     * extend1 and hitId as element_name, then returns "video_url". Otherwise it returns "". jst is
     * read when the task runs, not when it is posted, so a snapshot still pending at that time is
     * sent empty.
     */
    private String sendSiginfo(String hitId, BaseAdRequestConfig config) {
        try {
            if (AdConfigData.getInstance().getConfig().sigUpdIf == 1) {


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // URL encoding turns the JSON's quotes, braces and spaces into percent
                            // escapes before it goes into the hit value.
                            String encodeValue = URLEncoder.encode(jst, "utf-8");
                            HitProperty.hit("AdData")
                                    .put("ad_action", "sigInfo")
                                    .put("pos_id", config.getPosId())
                                    .put("ad_id", config.getAdid() + "")
                                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                                    .put("ad_type", config.getAdType() + "")
                                    .put("element_name", hitId)
                                    .put("page_name", "noad")
                                    .put("extend1", encodeValue)
                                    .send();
                        } catch (Exception e) {
                            AdLogger.logError("adSdk siginfo 错误 ", e);
                        }
                    }
                }, 100);
                return "video_url";


            }

        } catch (Exception e) {
            // Errors raised while scheduling are logged and fall through to the empty return.
            AdLogger.logError("", e);
        }

        return "";
    }


    /**
     * Holds the creative fields for one sigInfo hit and, when run, sends them together with the
     * URL-encoded jst of the given wrapper.
     */
    static class SigInfoRunnable implements Runnable {
        CAdVideoSigmobReward reward;
        BaseAdRequestConfig config;
        String hitId;
        String landingPage;
        String videoUrl;
        String iconUrl;
        String appName;
        String companyName;

        public SigInfoRunnable(CAdVideoSigmobReward reward, BaseAdRequestConfig config, String hitId, String videoUrl, String landingPage, String iconUrl, String appName, String companyName) {
            this.reward = reward;
            this.config = config;
            this.hitId = hitId;
            this.videoUrl = videoUrl;
            this.landingPage = landingPage;
            this.iconUrl = iconUrl;
            this.appName = appName;
            this.companyName = companyName;
        }

        @Override
        public void run() {
            try {
                // jst is read from the wrapper when the task runs, so it carries whatever snapshot
                // exists at that moment.
                String encodeValue = URLEncoder.encode(reward.jst, "utf-8");
                HitProperty.hit("AdData")
                        .put("ad_action", "sigInfo")
                        .put("pos_id", config.getPosId())
                        .put("ad_id", config.getAdid() + "")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("ad_type", config.getAdType() + "")
                        .put("element_name", hitId)
                        .put("extend1", videoUrl)
                        .put("extend2", landingPage)
                        .put("extend3", iconUrl)
                        .put("extend4", appName)
                        .put("extend1", encodeValue)
                        .put("extend7", companyName)

                        .send();
            } catch (Exception e) {
                AdLogger.logError("adSdk siginfo 错误 ", e);
            }
        }
    }



}
