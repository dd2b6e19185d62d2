package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AnyThink SDK's rewarded video: load answers through the listener (an empty
 * placement id fails), show starts playing, the user's click, close (after watching to the end:
 * play end, reward, close) and skip fire the rest, each with the request's id.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra = extra;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
            return;
        }
        adInfo = new ATAdInfo(UUID.randomUUID().toString());
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public void show(Activity activity) {
        listener.onRewardedVideoAdPlayStart(adInfo);
    }

    public void click() {
        listener.onRewardedVideoAdPlayClicked(adInfo);
    }

    public void close() {
        listener.onRewardedVideoAdPlayEnd(adInfo);
        listener.onReward(adInfo);
        listener.onRewardedVideoAdClosed(adInfo);
    }

    public void skip() {
        listener.onRewardedVideoAdClosed(adInfo);
    }
}
