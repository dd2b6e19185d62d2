package com.sigmob.windad.rewardVideo;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/**
 * Stand-in for the Sigmob ad SDK's rewarded video: loadAd answers through the listener (an empty
 * placement id fails), show starts playing, the user's click, close (after watching to the end:
 * play end, reward, close) and skip fire the rest. The eCPM (fen) is the one the request's
 * options name, or "".
 */
public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private transient WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setCurrency(String currency) {
    }

    public void loadAd() {
        String id = request.placementId;
        if (TextUtils.isEmpty(id)) {
            listener.onRewardAdPreLoadFail(id);
            listener.onRewardAdLoadError(new WindAdError(600100, "placement id is empty"), id);
            return;
        }
        listener.onRewardAdPreLoadSuccess(id);
        ready = true;
        listener.onRewardAdLoadSuccess(id);
    }

    public String getEcpm() {
        Object ecpm = request.options == null ? null : request.options.get("ecpm");
        try {
            return String.valueOf(Math.round(Double.parseDouble(String.valueOf(ecpm)) * 100));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, String> options) {
        ready = false;
        listener.onRewardAdPlayStart(request.placementId);
    }

    public void click() {
        listener.onRewardAdClicked(request.placementId);
    }

    public void close() {
        listener.onRewardAdPlayEnd(request.placementId);
        listener.onRewardAdRewarded(new WindRewardInfo(true), request.placementId);
        listener.onRewardAdClosed(request.placementId);
    }

    public void skip() {
        listener.onRewardAdClosed(request.placementId);
    }
}
