package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GDT SDK's rewarded video: loadAD answers through the listener (an empty
 * placement id fails), showAD fires show and exposure, the user's click, close (after watching to
 * the end: complete, reward with the request's trans id, close) and skip fire the rest.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;
    private String notice;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(4001, "placement id is empty"));
            return;
        }
        extraInfo.put("request_id", UUID.randomUUID().toString());
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD(Activity activity) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendLossNotification(int price, int reason, String winner) {
        notice = "loss@" + price + "@" + reason + "@" + winner;
    }

    /** The last bidding notice: win@price or loss@price@reason@winner. */
    public String getNotice() {
        return notice;
    }

    public void click() {
        listener.onADClick();
    }

    public void close() {
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", extraInfo.get("request_id"));
        if (options != null) {
            reward.put("userId", options.userId);
        }
        listener.onVideoComplete();
        listener.onReward(reward);
        listener.onADClose();
    }

    public void skip() {
        listener.onADClose();
    }
}
