package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Pangle SDK's rewarded video. showRewardVideoAd fires onAdShow; the user's
 * click, close (after watching to the end: complete, reward, close) and skip fire the rest. The
 * reward is valid when the request named a user id, which the server-side check needs.
 */
public class TTRewardVideoAd extends TTBidAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        boolean valid = !TextUtils.isEmpty(slot.userId);
        listener.onVideoComplete();
        listener.onRewardVerify(valid, 1, "", 0, "");
        listener.onRewardArrived(valid, 0, new Bundle());
        listener.onAdClose();
    }

    public void skip() {
        listener.onSkippedVideo();
        listener.onAdClose();
    }
}
