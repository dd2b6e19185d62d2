/*
 * Wraps a rewarded video ad from the Ks ad SDK behind the CAdVideoBase interface. loadAd builds a
 * scene, attaches reward callback data (a user id and a JSON blob of user, device and ad fields),
 * requests an ad and keeps the first one in adEntity. showAd attaches an interaction listener,
 * shows the ad and registers this instance with AdRequestManager. The listener sets hitID and
 * exposureTime when playback starts, so that state must be in place before click, reward and close
 * events are reported. On dismissal it resets the tip toast and adjusts the shared isRequstKs
 * counter based on how long the ad was visible. It also triggers preloading after a configured
 * delay.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import app.util.RewardTipToast;

import ad.util.AdLogger;

import app.ad.AdRequestManager;

import ad.sdk.AdSdkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoKsReward extends CAdVideoBase<KsRewardVideoAd> {

    /**
     * Set when playback starts from the ad's media extra info, falling back to millis plus posId
     * when that value is missing or shorter than 3 characters.
     */
    private String hitID;
    /**
     * Stays 0 until playback starts, so a dismissal before start measures from 0, gets a huge
     * duration and takes the normal-view branch.
     */
    private long exposureTime;

    @Override
    public void showAd(Fragment fragment) {
        if (null!=fragment&&null!=fragment.getActivity())
            showAd(fragment.getActivity());
    }

    @Override
    public void showAd(final Activity activity) {

        // A loaded ad is always required; the enabled check applies only when the config's ksDshow
        // equals 1, and any other value lets a loaded ad show without it.
        if (null != adEntity && (adEntity.isAdEnable() || AdConfigData.getInstance().getConfig().ksDshow != 1)) {

            adEntity.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (null != rewardVideoAdListener)
                        rewardVideoAdListener.onAdClick(null);
                    // Unlike the plain hit calls, the click report carries the current hit id.
                    hitClick("click", false, getHitIdOf(CAdVideoKsReward.this));
                }

                @Override
                public void onPageDismiss() {
                    // Clears the tip toast that onVideoPlayStart showed.
                    RewardTipToast.getInstance().reset();

                    hitVideoClose("close", false,
                            System.currentTimeMillis() - getExposureTime(CAdVideoKsReward.this), getHitIdOf(CAdVideoKsReward.this));

                    if (null != rewardVideoAdListener)
                        rewardVideoAdListener.onAdClose();
                    // 展示不足1.5秒即关闭
                    if (System.currentTimeMillis() - getExposureTime(CAdVideoKsReward.this) < 1500) {
                        // A close under 1500 ms after exposure adds 4 to isRequstKs and starts an
                        // onend preload; e.g. exposed at 10000 and closed at 11000 gives 1000,
                        // which is under the limit. Longer views reset the counter to 0.
                        AdCacheManagerV2.getInstance().isRequstKs.addAndGet(4);
                        AdCacheManagerV2.startExpToLoad(CacheEventType.onend);
                    } else {
                        AdCacheManagerV2.getInstance().isRequstKs.set(0);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    RewardTipToast.getInstance();
                    RewardTipToast.showTip();
                    // Reads the media extra "llsid"; the result is null when the key is absent or
                    // reading it fails.
                    hitID = fetchHitId(CAdVideoKsReward.this);

                    // Ids shorter than 3 characters also get the fallback, e.g. millis 5000 and
                    // posId "77" give "500077".
                    if (getHitIdOf(CAdVideoKsReward.this) == null || getHitIdOf(CAdVideoKsReward.this).length() < 3) {
                        hitID = System.currentTimeMillis() + config.getPosId();
                    }

                    // Exposure is timed from playback start, not from the showAd call, so the
                    // close duration leaves out loading time.
                    exposureTime = System.currentTimeMillis();
                    rewardVideoAdListener.onAdShowV2(null,getHitIdOf(CAdVideoKsReward.this),true);

                    // Reads the media extras again only to log them, and only when the value is
                    // longer than 3 characters; any exception is ignored so logging cannot break
                    // playback.
                    try {
                        String str = fetchHitId(CAdVideoKsReward.this);
                        if (null != str && str.length() > 3)
                            AdLogger.log("adSdk ksd onVideoPlayStart " + str);
                    } catch (Exception e) {

                    }


                    hit("video_start", false);
                    // Every rewarded show schedules the V2 preload after delayLaMs, on a Handler
                    // bound to the calling thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延迟后开始预加载
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);

                }

                @Override
                public void onVideoPlayEnd() {
                    if (null != rewardVideoAdListener)
                        rewardVideoAdListener.onVideoComplete();
                    hit("video_end", false);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    AdLogger.log("adSdk AdType ksonVideoPlayError：" + config.getAdType() + "code:" + i + "@extra:" + i1);
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }


                @Override
                public void onRewardVerify() {
                    // The reward is reported on SDK verification rather than on dismissal, and it
                    // carries the hit id set at playback start.
                    hitReward("reward", getHitIdOf(CAdVideoKsReward.this));
                    if (null != rewardVideoAdListener) {
                        rewardVideoAdListener.onReward(new AdInfoEntity(getHitIdOf(CAdVideoKsReward.this)));
                    }

                    try {
                        String str = fetchHitId(CAdVideoKsReward.this);
                        if (null != str && str.length() > 3)
                            AdLogger.log("adSdk ksd onRewardVerify " + str);
                    } catch (Exception e) {

                    }
                }

                // The map-based verify overload and the step and extra reward callbacks are left
                // empty, so only the no-argument verify grants a reward.
                @Override
                public void onRewardVerify(Map<String, Object> map) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }
            });


            // With a null activity the listener is still attached but nothing is shown.
            if (null != activity) {
                adEntity.showRewardVideoAd(activity, null);
            }
            // Registration happens after the show call and regardless of whether an activity was
            // given.
            AdRequestManager.getInstance().setAdInfo(4, this);
        }
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        // Unlike showAd(Activity), this overload requires an enabled ad whatever ksDshow is, and
        // reports failure through adCallBackBase.
        if (null != adEntity && adEntity.isAdEnable()) {
            showAd(activity);
        } else {
            adCallBackBase.onAdFail("广告已经移除");
        }
    }

    public CAdVideoKsReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
    }

    /**
     * Lets outside code set the hit id, which is overwritten when playback starts.
     */
    public static void setHitID(CAdVideoKsReward cAdVideoKsReward, String str) {
        cAdVideoKsReward.hitID = str;
    }

    public static String fetchHitId(CAdVideoKsReward cAdVideoKsReward) {
        return cAdVideoKsReward.getHitID();
    }

    public static long getExposureTime(CAdVideoKsReward cAdVideo) {
        return cAdVideo.exposureTime;
    }


    /**
     * Converts the value by string concatenation, so any value type is accepted; returns null when
     * the key is missing or the lookup throws.
     */
    private String getHitID() {
        try {
            Map<String, Object> adExtra = adEntity.getMediaExtraInfo();
            if (null != adExtra && null != adExtra.get("llsid")) {
                AdLogger.log("adSdk ks rewardid " + adExtra.get("llsid"));
                return adExtra.get("llsid") + "";
            }
        } catch (Exception e) {
            AdLogger.logError("adSdk 获取快手llsid报错 ", e);
        }

        return null;
    }

    public static String getHitIdOf(CAdVideoKsReward cAdVideo) {
        return cAdVideo.hitID;
    }

    /**
     * Lets outside code set the exposure time, which the listener overwrites when playback starts.
     */
    public static void setExposureTime(CAdVideoKsReward cAdVideo, long val) {
        cAdVideo.exposureTime = val;
    }

    @Override
    public int getAdType() {
        // The ad type comes from the request config rather than a fixed value.
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }


    @Override
    public boolean isAdEntityValid() {
        return null!=adEntity && adEntity.isAdEnable();
    }

    @Override
    public void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())) // 此处为快手为您分配的posId
                .build();

        // The map stays empty when there is no user property. Entries are only added after the
        // whole JSON object is built, so a JSONException also leaves it empty.
        Map<String, String> map = new HashMap<>();
        UserProperty property = AdSdkManager.getInstance().getUserProperty();
        if (null != property) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("appId", String.valueOf(AdSdkManager.getInstance().getAppId()));
                jsonObject1.put("userId", String.valueOf(property.getUserid()));
                jsonObject1.put("deviceId", property.getDevice_id());
                jsonObject1.put("adId", String.valueOf(config.getAdid()));
                jsonObject1.put("os", "android");
                jsonObject1.put("channel", property.getActiveChannel());
                // Sends the config's coefficient-adjusted ecpm, not a raw value.
                jsonObject1.put("ecpm", String.valueOf(config.getCoefEcpm()));
                jsonObject1.put("ip", AdConfigData.getInstance().getConfig().ip);
                jsonObject1.put("imei", property.getImei());
                jsonObject1.put("oaid", property.getOaid());
                map.put("thirdUserId", String.valueOf(property.getUserid()));
                map.put("extraData", jsonObject1.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Must be set on the scene before loadRewardVideoAd so the reward callback carries this
        // data.
        scene.setRewardCallbackExtraData(map);

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg:" + msg);
                AdLogger.log("adSdk AdType onError：" + config.getAdType() + "code:" + code + "@msg:" + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            //请求广告  成功 回调
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (null != list && list.size() > 0) {
                    // Reports the SDK load success before storing the ad and signaling onAdLoad;
                    // extra ads in the list are dropped.
                    hit("req_success_sdk", false);
                    adEntity = list.get(0);
                    adCallBackBase.onAdLoad(CAdVideoKsReward.this);
                } else
                    adCallBackBase.onAdFail("ks no ad");
            }
        });
    }

}
