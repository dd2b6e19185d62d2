package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou SDK's full-screen video: showFullScreenVideoAd starts playing; the
 * user's click, close (after watching to the end) and skip fire the rest.
 */
public class KsFullScreenVideoAd extends KsAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    KsFullScreenVideoAd(KsScene scene) {
        super(scene);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        listener.onVideoPlayStart();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
    }

    public void skip() {
        listener.onSkippedVideo();
        listener.onPageDismiss();
    }
}
