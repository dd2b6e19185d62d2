package com.elravo.api;

import android.app.Activity;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the Noah ad SDK's rewarded video: getAd answers through the listener (an empty
 * slot id fails), show fires shown and video start, the user's click, close (after watching to the
 * end: video end, reward, close) and skip fire the rest. The price is 0 as the request names none;
 * bidding notices are kept.
 */
public class RewardedVideoAd {
    private final String sessionId = UUID.randomUUID().toString();
    private final AdListener listener;
    private String notice;

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);
    }

    private RewardedVideoAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Activity activity, String slotId, AdListener listener) {
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdError(new AdError(-1, "slot id is empty"));
            return;
        }
        listener.onAdLoaded(new RewardedVideoAd(listener));
    }

    public void show() {
        listener.onAdShown(this);
        listener.onVideoStart(this);
    }

    public String getSessionId() {
        return sessionId;
    }

    public double getPrice() {
        return 0;
    }

    public void sendWinNotification(int price) {
        notice = "win@" + price;
    }

    public void sendNotification(boolean win, int price, int reason, BiddingInfoList infos) {
        notice = (win ? "win@" : "loss@") + price + "@" + reason + "@" + infos;
    }

    /** The last bidding notice, e.g. loss@price@reason@[infos]. */
    public String getNotice() {
        return notice;
    }

    public void click() {
        listener.onAdClicked(this);
    }

    public void close() {
        listener.onVideoEnd(this);
        listener.onRewarded(this);
        listener.onAdClosed(this);
    }

    public void skip() {
        listener.onAdClosed(this);
    }
}
