package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu SDK's rewarded video: load answers through the listener (an empty ad
 * place id fails), show fires onAdShow, the user's click, close (after watching to the end:
 * completion, reward, close) and skip fire the rest.
 */
public class RewardVideoAd extends BdAd {
    private final RewardVideoAdListener listener;
    private String userId;
    private RequestParameters requestParameters;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify, Map<String, Object> extra);

        void onAdLoaded();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public RequestParameters getRequestParameters() {
        return requestParameters;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    /**
     * Answers at once on the calling thread; the Baidu SDK fetches the ad over the network and
     * calls back later.
     */
    public void load() {
        if (!fill()) {
            listener.onAdFailed("ad place id is empty");
            return;
        }
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        ready = false;
        listener.onAdShow();
    }

    public void click() {
        listener.onAdClick();
    }

    /**
     * There is no player here: close() reports a full view at once, with the reward verified and
     * play scale 1.
     */
    public void close() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("userId", userId);
        listener.playCompletion();
        listener.onRewardVerify(true, extra);
        listener.onAdClose(1f);
    }

    public void skip() {
        listener.onAdSkip(0f);
        listener.onAdClose(0f);
    }
}
