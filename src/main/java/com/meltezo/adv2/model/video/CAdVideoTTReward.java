/*
 * Wraps one TT SDK rewarded-video slot: loadAd builds an AdSlot from config and user data, then
 * requests a single ad; a success stores it in adEntity and notifies adCallBackBase. A later
 * showAd attaches interaction and download listeners that turn SDK events into hits and
 * rewardVideoAdListener calls, then plays the video. hitID, set at exposure, ties the show, click,
 * close, reward and install reports together. The static handler is assigned in loadAd and later
 * receives download-finished and install-event messages, so loadAd must run before any ad from
 * this class is shown.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.MixRewardAdCacheManager;
import com.meltezo.adv2.model.task.InstallModeUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import com.meltezo.base.sdk.util.Ui;

import app.ad.tt.AdRepeatChecker;

import app.util.RewardTipToast;

import ad.util.AdLogger;


import app.config.AppDebug;

import ad.sdk.AdDataHelper;
import ad.sdk.AdSdkManager;

import app.ad.AdRequestManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.manager.AdSkipManager;

public class CAdVideoTTReward extends CAdVideoBase<TTRewardVideoAd> {
    private final String tag = "CAdVideoTTReward";
    /**
     * Shared by every instance and reassigned on each loadAd, so messages from any instance go to
     * the most recently fetched StaticHandler.
     */
    private static StaticHandler handler;

    public CAdVideoTTReward(Activity activity, BaseAdRequestConfig config,
                            AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
    }

    /**
     * Builds the request slot; the media extra JSON is filled only when a UserProperty exists,
     * otherwise an empty object "{}" is sent.
     */
    private AdSlot getAdSlotRewardVideoAd(String posId) {
        int adType = config.getAdType();
        // Trims the configured type to four digits by integer division, for example 101500 becomes
        // 1015 and 10150 also becomes 1015; a value such as 123456 first becomes 1234 and then
        // stays unchanged.
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        JSONObject extra = new JSONObject();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty != null) {
            try {
                extra.put("appId", AdSdkManager.getInstance().getAppId());
                extra.put("userId", userProperty.getUserid());
                extra.put("deviceId", userProperty.getDevice_id());
                extra.put("adId", config.getAdid());
                extra.put("os", "android");
                extra.put("channel", userProperty.getActiveChannel());
                extra.put("ecpm", config.getCoefEcpm());
                extra.put("ip", AdConfigData.getInstance().getConfig().ip);
                extra.put("imei", userProperty.getImei());
                extra.put("oaid", userProperty.getOaid());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AdSlot adSlot;
        if (adType == 1015) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID(AppDebug.userId) //用户id,必填
                    .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向
                    .setMediaExtra(extra.toString());

            // The prime rit and load sequence are set only when ttSeqFlag is 1; the sequence is
            // read from the shared request counter at build time.
            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                builder.setPrimeRit(AdConfigData.getInstance().getConfig().primeRit + "");
                builder.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
            }
            adSlot = builder.build();


        } else {
            // The only difference from the 1015 branch is the accepted image size, taken from the
            // screen width and height.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                    .setUserID(AppDebug.userId) //用户id,必填
                    .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向
                    .setMediaExtra(extra.toString());

            if (AdConfigData.getInstance().getConfig().ttSeqFlag == 1) {
                Long primeRit = AdConfigData.getInstance().getConfig().primeRit;
                builder.setPrimeRit(primeRit + "");
                builder.setAdloadSeq(AdCacheManagerV2.getInstance().reqNum.get());
                AdLogger.info("adSdk tt AdloadSeq is " + AdCacheManagerV2.getInstance().reqNum.get() + " primeRite:" + primeRit);
            }
            adSlot = builder.build();
        }
        return adSlot;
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
        // Once set, isStartInstallMode is never reset by this class, so later loads on the same
        // instance keep install mode on.
        if (InstallModeUtils.isStartCsj()) {
            isStartInstallMode = true;
        }

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(AdSdkManager.getInstance().getApplication());
        handler = StaticHandler.getInstance();
        if (isStartInstallMode) {
            // The install-event listener is registered with the SDK manager only in install mode;
            // its type 101 events drive the msg_start path below.
            ttAdManager.register(listener);
        }
        mTTAdNative.loadRewardVideoAd(getAdSlotRewardVideoAd(
                config.getPosId()),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The failure is reported before the error-code check, so callers are
                        // notified whatever the config holds.
                        adCallBackBase.onAdFail("adSdk " +
                                config.getAdType() + "@msg" + code + message);
                        if (null != AdConfigData.getInstance().getConfig().ttErrCodeUpd
                                && AdConfigData.getInstance().getConfig().ttErrCodeUpd.size() > 0) {
                            boolean isIdCC = false;
                            // Prefix match on the decimal text: code 40018 matches a configured
                            // 400 because "40018" starts with "400". Several matches still produce
                            // only one tt_er_up hit, because the loop only sets a flag.
                            for (Long c : AdConfigData.getInstance().getConfig().ttErrCodeUpd) {
                                if (("" + code).startsWith("" + c)) {
                                    isIdCC = true;
                                }
                            }
                            if (isIdCC) {
                                hitInfo("tt_er_up", false, "errCode @" + code + "@ " + message);
                            }
                        }
                        AdLogger.info("adSdk loadRewardVideoAdFail " + config.getAdType() + "@msg:" + code + message);
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        hit("req_success_sdk", false);
                        // When repeat filtering is enabled and the ad is a repeat, it is reported
                        // as a failure and adEntity is left unchanged, so the repeat ad is never
                        // shown.
                        if (AdConfigData.getInstance().getConfig().isReatMove == 1 && AdRepeatChecker.checkRewardRepeat(ad, config)) {
                            AdLogger.info("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                            adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg 重复广告过滤");
                            return;
                        }
                        adEntity = ad;
                        adCallBackBase.onAdLoad(CAdVideoTTReward.this);
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {

                    }


                });
    }

    private String showReason = "";
    private String hitID;
    private static final int msg_start = 1;
    private static final int msg_finished = 2;
    private boolean isStartInstallMode = false;

    @Override
    public void showAd(Fragment fragment) {
        if (null != fragment && null != fragment.getActivity()) {
            showAd(fragment.getActivity());
        }
    }

    /**
     * Requires adEntity to be non-null; the overload that takes an AdCallBack checks this first.
     */
    @Override
    public void showAd(Activity activity) {
        adEntity.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Fallback id made by string concatenation, for example time 123 and posId "abc"
                // give "123abc". It is replaced by the media key when getRewardMediaKey succeeds;
                // an exception keeps the fallback.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    hitID = AdDataHelper.getRewardMediaKey(adEntity);
                } catch (Exception e) {
                }
                RewardTipToast.getInstance().showTip();
                // The close handler measures the viewing duration from this time.
                exposureTime = System.currentTimeMillis();
                AdLogger.info("adSdk **** 视频曝光: " + config.getAdType());
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);
                // Starts the exposure-driven cache refill after delayLaMs, so the next ad is
                // fetched while this one plays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdVideoBarClick() {
                if (null != rewardVideoAdListener) {
                    AdInfoEntity infoEntity = new AdInfoEntity(hitID);
                    rewardVideoAdListener.onAdClick(infoEntity);
                }
                hitClick("click", false, hitID);
                // Download-finish and install reports are ignored unless this flag is set, so only
                // downloads that follow a click are counted.
                isClick = true;
            }

            @Override
            public void onAdClose() {
                RewardTipToast.getInstance().reset();
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                AdLogger.info("adSdk AdType onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Uses hitID from onAdShow and recomputes the media key only when it is empty; any
                // exception leaves the defaults (hitID and an empty message) in place.
                String mediaKey = hitID;
                String serverErrorMsg = "";
                try {
                    RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);

                    //获取当前重复奖励模拟实体唯一标识
                    if (TextUtils.isEmpty(mediaKey)) {
                        mediaKey = AdDataHelper.getRewardMediaKey(adEntity);
                    }

                    serverErrorMsg = rewardBundleModel.getServerErrorMsg();
                } catch (Exception e) {
                }
                AdInfoEntity info = new AdInfoEntity(mediaKey);
                if (!isRewardValid) {
                    if (AdConfigData.getInstance().getConfig().ttEr == 1) {
                        // The coefficient eCPM is read before setEcpm(1.0), so logMsg records the
                        // value before and after, for example ",35.0-1.0" when the server message
                        // is empty.
                        double coefEcpm = config.getCoefEcpm();
                        config.setEcpm(1.0);
                        String logMsg = serverErrorMsg + " ," + coefEcpm + "-" + config.getCoefEcpm();
                        info.rewardInvalid = true;
                        info.rewardInvalidMsg = logMsg;
                        // An invalid reward clears this network's mixed cache and, if
                        // sCsjExposureCount is positive, tells the skip manager how many of these
                        // ads to skip.
                        MixRewardAdCacheManager.tryClearCacheByAdType("csj");
                        int sCsjExposureCount = AdConfigData.getInstance().getConfig().sCsjExposureCount;
                        AdLogger.info("adSdk **** 穿山甲奖励无效: " + config.getAdType() + ",msg:" + logMsg + ",sCsjExposureCount:" + sCsjExposureCount);
                        if (sCsjExposureCount > 0)
                            AdSkipManager.getInstance().setSkipCsjAdNum(AdConfigData.getInstance().getConfig().sCsjExposureCount);
                    }
                }
                // onReward is always called; an invalid reward only sets rewardInvalid on the
                // entity, so listeners must check that flag.
                rewardVideoAdListener.onReward(info);
            }

            @Override
            public void onSkippedVideo() {
                rewardVideoAdListener.onSkipped();
                hit("skip", false);
            }

        });
        //设置下载类广告的下载监听
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                // Reported once per instance, however many progress callbacks arrive.
                if (!isStartDownLoad) {
                    hit("download", true);
                    isStartDownLoad = true;
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onDownloadStart();
                    }
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                String logMsg = "onDownloadFinished: " + fileName + " " + appName + " isClick:" + isClick + " isDownloadFinish:" + isDownloadFinish + " " + totalBytes;
                AdLogger.debug(tag, logMsg);
                // Requires an earlier click and runs at most once, so repeated finish callbacks
                // send no further hits or messages.
                if (!isClick || isDownloadFinish) {
                    return;
                }
                isDownloadFinish = true;

                hitDownloadAbout("download_finish", true, hitID, appName);
                if (null != rewardVideoAdListener) {
                    rewardVideoAdListener.onDownloadFinished();
                }
                // Depends on loadAd having assigned the static handler; the message carries the
                // listener itself.
                handler.sendMessage(handler.obtainMessage(msg_finished, rewardVideoAdListener));
            }

            @Override
            public void onInstalled(String s, String appName) {
                String logMsg = "onInstalled: " + s + " " + appName + " isClick:" + isClick + " isInstallFinish:" + isInstallFinish;
                AdLogger.debug(tag, logMsg);
                if (!isClick || isInstallFinish) {
                    return;
                }
                isInstallFinish = true;
                hitDownloadAbout("install_finished", true, hitID, appName);
                // The install callback goes to the listener only in install mode; the hit above is
                // sent in either case.
                if (null != rewardVideoAdListener && isStartInstallMode) {//安装监听
                    final ApkEntity apkEntity = new ApkEntity();
                    apkEntity.appName = appName;
                    apkEntity.apkFrom = ApkEntity.ApkFrom.CSJ;
                    apkEntity.hitIndex = hitID;
                    rewardVideoAdListener.onInstalled(apkEntity);
                }
            }
        });

        adEntity.showRewardVideoAd(activity);
        // Registers this instance with the request manager under key 1 after playback starts.
        AdRequestManager.getInstance().setAdInfo(1, this);
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // A null adEntity means the ad was never loaded or was filtered out as a repeat; the
        // caller gets a failure instead of an attempt to play.
        if ((null != adEntity)) {
            showAd(activity);
        } else {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    private long exposureTime;
    /**
     * Registered only in install mode; SDK events of type 101 carry app and package data from the
     * event map.
     */
    private final TTAdInteractionListener listener = new TTAdInteractionListener() {
        @Override
        public void onAdEvent(int type, Map map) {
            AdLogger.debug(tag, "onAdEvent type:" + type + " map:" + map);
            if (type == 101) {
                try {
                    final ApkEntity apkEntity = new ApkEntity();
                    // The map values are cast directly, so a missing key gives null fields, and a
                    // value of the wrong type throws, which the catch logs.
                    apkEntity.appName = (String) map.get("app_name");
                    apkEntity.apkFrom = ApkEntity.ApkFrom.CSJ;
                    apkEntity.pkgName = (String) map.get("package_name");
                    apkEntity.hitIndex = hitID;
                    apkEntity.csjObj = new ApkEntity.CsjObj((String) map.get("app_icon_url")
                            , (Integer) map.get("event_id"), (String) map.get("package_name"), (String) map.get("event_token")
                            , (String) map.get("app_name"));
                    // The entity goes to the shared handler first, then the download_not_install
                    // hit uses the same hitID as the show.
                    handler.sendMessage(handler.obtainMessage(msg_start, apkEntity));

                    hitDownloadAbout("download_not_install", true, hitID, apkEntity.appName);
                } catch (Exception e) {
                    AdLogger.error(tag, "onAdEvent error: " + e.getMessage());
                }
            }
        }
    };

    /**
     * The value is passed to onAdShowV2 at exposure, so it must be set before the ad is shown; the
     * default is an empty string.
     */
    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }
}
