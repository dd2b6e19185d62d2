package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the OPPO ad SDK's rewarded video: loadAd answers through the listener (an empty
 * position id fails), showAd starts the video, the user's click, close (after watching to the end:
 * completion, reward, close) and skip fire the rest.
 */
public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (TextUtils.isEmpty(posId)) {
            listener.onAdFailed(-1, "position id is empty");
            listener.onAdFailed("position id is empty");
            return;
        }
        ready = true;
        listener.onAdSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onVideoPlayStart();
    }

    public void click() {
        listener.onAdClick(0);
    }

    public void close() {
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(0);
    }

    public void skip() {
        listener.onVideoPlayClose(0);
    }
}
