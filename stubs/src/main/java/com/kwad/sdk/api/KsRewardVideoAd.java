package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou SDK's rewarded video: showRewardVideoAd starts playing; the user's
 * click, close (after watching to the end: play end, reward, dismiss) and skip fire the rest.
 */
public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardVerify(java.util.Map<String, Object> extraInfo);

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd(KsScene scene) {
        super(scene);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored and no player opens, so only onVideoPlayStart fires; the Kuaishou
     * SDK opens its video player from the given activity.
     */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        listener.onVideoPlayStart();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
        listener.onRewardVerify(mediaExtraInfo);
        listener.onPageDismiss();
    }

    public void skip() {
        listener.onVideoSkipToEnd(0);
        listener.onPageDismiss();
    }
}
