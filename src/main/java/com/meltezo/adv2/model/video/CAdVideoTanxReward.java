/*
 * Loads one Tanx reward-video ad for the configured position, then shows it and passes the Tanx
 * SDK callbacks on to the base class's callback and listener. loadAd builds a JSON media-extra
 * payload from the user property and config and wraps it in a TanxAdSlot. When the result list is
 * not empty, the first ad goes into adEntity and a load is reported; errors, timeouts and empty
 * lists are reported as failures. showAd only works after a successful load: it attaches a reward
 * listener to adEntity that sends show, close, completion, click and reward events to
 * rewardVideoAdListener. hitID holds the request id, which is set at load, refreshed at show and
 * carried by the reward event.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import ad.util.AdLogger;

import ad.sdk.AdSdkManager;

import device.probe.AppContextHolder;

import app.config.AppDebug;

import app.report.DebugLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoTanxReward extends CAdVideoBase<ITanxRewardExpressAd> {

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        // Fixed at 1 for every instance, whatever the config says.
        return 1;
    }

    public CAdVideoTanxReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // No ad exists at construction; adEntity is only filled in by onLoaded.
        super(null, config, adCallBack);
    }

    /**
     * Null until onLoaded sets it from the request id; onAdShow overwrites it with the shown ad's
     * request id, and onRewardArrived reads it.
     */
    private String hitID;  // 上报使用的 hitID （id | requestId）

    @Override
    public void loadAd() {
        AdLogger.info("tanx: loadAd posId=" + config.getPosId() + ",adType=" + config.getAdType());
        // The fields are added only when a user property exists; otherwise the slot receives the
        // text of an empty JSON object.
        JSONObject obj = new JSONObject();
        UserProperty property = AdSdkManager.getInstance().getUserProperty();
        if (property != null) {
            try {
                obj.put("appId", AdSdkManager.getInstance().getAppId());
                obj.put("userId", property.getUserid());
                obj.put("deviceId", property.getDevice_id());
                obj.put("adId", config.getAdid());
                obj.put("os", "android");
                obj.put("channel", property.getActiveChannel());
                obj.put("ecpm", config.getCoefEcpm());
                obj.put("ip", AdConfigData.getInstance().getConfig().ip);
                obj.put("imei", property.getImei());
                obj.put("oaid", property.getOaid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The position id comes from config, AppDebug.userId serves as both media and user id, the
        // JSON text is the media extra, and the reward and video flags are fixed values.
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                .pid(config.getPosId())
                .setMediaUid(AppDebug.userId)
                .setUserId(AppDebug.userId)
                .setMediaExtra(obj.toString())
                .setRewardParam(new RewardParam(true, true, true))
                .setVideoParam(new VideoParam(false))
                .build();
        ITanxAdLoader adLoader = TanxSdk.getSDKManager().createAdLoader(AppContextHolder.getInstance().getContext());
        adLoader.loadRewardVideoAd(tanxAdSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                // Only the first ad in the list is kept and any others are dropped; a null list
                // and an empty list both end in onAdFail.
                if (null != list && !list.isEmpty()) {
                    adEntity = list.get(0);
                    setHitId(CAdVideoTanxReward.this, adEntity.getRequestId());
                    AdLogger.info("tanx:onLoaded, AdType=" + adEntity.getAdType() + ",price:" + adEntity.getBiddingInfo().getAdPrice());
                    if (adCallBackBase != null) {
                        adCallBackBase.onAdLoad(CAdVideoTanxReward.this);
                    }
                } else {
                    AdLogger.error("tanx: onLoaded: adList is empty");
                    if (adCallBackBase != null) {
                        adCallBackBase.onAdFail("onLoaded: adList is empty");
                    }
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                // The failure message carries the SDK error text when tanxError is non-null, and
                // otherwise a fixed tag plus posId.
                DebugLog.logObject("tanx: [onRewardedVideoAdFailed]@" + adLoader + ", posId=" + config.getPosId() + ",adType=" + config.getAdType());
                if (adCallBackBase != null)
                    adCallBackBase.onAdFail(tanxError == null ? "onRewardedVideoAdFailed-onError@" + config.getPosId()
                            : "posId=" + config.getPosId() + ",err=" + tanxError
                    );
            }

            @Override
            public void onTimeOut() {
                AdLogger.info("tanx: [onTimeOut]");
                // A timeout is reported as a load failure just like an error, so callers see only
                // onAdFail.
                if (adCallBackBase != null)
                    adCallBackBase.onAdFail("onRewardedVideoAdFailed-onTimeOut@" + config.getPosId()
                    );
            }

            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd ad) {
                // Cache completion is only logged, because the load was already reported in
                // onLoaded.
                AdLogger.info("tanx: onRewardVideoCached, AdType=" + ad.getAdType() + ",price:" + ad.getBiddingInfo().getAdPrice());
            }
        });
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one with no activity, is ignored without any report.
        if (fragment != null && fragment.getActivity() != null)
            showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        // Calling show before onLoaded has stored an ad only logs and returns.
        if (adEntity == null) {
            AdLogger.error("tanx: showAd: adEntity is null");
            return;
        }
        // The listener is attached on each show, just before adEntity.showAd, so this
        // presentation's callbacks reach rewardVideoAdListener.
        adEntity.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
            @Override
            public void onExposureCommitSuccess(ITanxRewardVideoAd ad) {

            }

            @Override
            public void onAdShow(ITanxRewardVideoAd ad) {
                // Refreshes hitID with the shown ad's request id so that the later reward carries
                // it.
                setHitId(CAdVideoTanxReward.this, ad.getRequestId());
                rewardVideoAdListener.onAdShowV2("tanx RewardVideo", ad.getRequestId(), true);
            }

            @Override
            public void onAdClose() {
                rewardVideoAdListener.onAdClose();
            }


            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {

            }

            @Override
            public void onClickCommitSuccess(ITanxRewardVideoAd ad) {

            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd ad) {
                // Clicks are forwarded with a null argument.
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onError(TanxError tanxError) {

            }

            @Override
            public void onRewardArrived(boolean b, int i, Map<String, Object> map) {
                // The three SDK arguments are not inspected; every arrival is forwarded with the
                // current hitID.
                rewardVideoAdListener.onReward(new AdInfoEntity(getHitId(CAdVideoTanxReward.this)));
            }
        });
        adEntity.showAd(activity);
    }

    /**
     * Static accessors let the anonymous listener classes read and write hitID through the outer
     * instance.
     */
    public static String getHitId(CAdVideoTanxReward reward) {
        return reward.hitID;
    }

    public static void setHitId(CAdVideoTanxReward reward, String hitID) {
        reward.hitID = hitID;
    }

}
