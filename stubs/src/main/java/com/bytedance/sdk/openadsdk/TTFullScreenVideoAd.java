package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the Pangle SDK's full-screen video. showFullScreenVideoAd fires onAdShow; the
 * user's click, close (after watching to the end) and skip fire the rest.
 */
public class TTFullScreenVideoAd extends TTBidAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        listener.onAdShow();
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        listener.onVideoComplete();
        listener.onAdClose();
    }

    public void skip() {
        listener.onSkippedVideo();
        listener.onAdClose();
    }
}
