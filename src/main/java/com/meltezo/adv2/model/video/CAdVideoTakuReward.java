/*
 * Wraps one Taku (AnyThink) rewarded-video placement: loadAd creates the ATRewardVideoAd, attaches
 * user data as local extra and one listener, then starts loading. The loaded callback stores the
 * ad in adEntity and notifies adCallBackBase. Later playback callbacks are forwarded to
 * rewardVideoAdListener, with the SDK request id used as the show and reward identifier.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import device.probe.AppContextHolder;

import app.config.AppDebug;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdkManager;

public class CAdVideoTakuReward extends CAdVideoBase<ATRewardVideoAd> {

    public CAdVideoTakuReward(BaseAdRequestConfig config,
                              AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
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
        // A new ad object is created on every load; adEntity points to it only after the loaded
        // callback fires.
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(AppContextHolder.getInstance().getContext(), config.getPosId());
        Map<String, Object> extra = new HashMap<>();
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // user_id is added even when there is no UserProperty, so the extra map is never empty.
        extra.put("user_id", AppDebug.userId);
        mRewardVideoAd.setLocalExtra(extra);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adEntity = mRewardVideoAd;
                adCallBackBase.onAdLoad(CAdVideoTakuReward.this);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A null error still yields a message that includes the posId.
                adCallBackBase.onAdFail(adError == null ? "onRewardedVideoAdFailed@" + config.getPosId()
                        : "posId=" + config.getPosId() + ",err=" + adError);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // The request id stands in for the media key used by the other wrapper, linking
                // exposure to onReward below.
                rewardVideoAdListener.onAdShowV2("taku RewardVideo", adInfo.getRequestId(), true);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                // Passes no AdInfoEntity, so click handlers must accept null.
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                rewardVideoAdListener.onReward(new AdInfoEntity(adInfo.getRequestId()));
            }
        });
        mRewardVideoAd.load();
    }

    @Override
    public boolean isAdEntityValid() {
        // Validity also requires the SDK to report the ad as ready, not only that a load
        // succeeded.
        return null != adEntity && adEntity.isAdReady();
    }

    @Override
    public void showAd(Fragment fragment) {
        if (null != fragment && null != fragment.getActivity()) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // There is no null check here, so showAd must only follow a successful load.
        adEntity.show(activity);
    }
}
