package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou SDK's interstitial: showInterstitialAd fires onAdShow, the user's
 * click, close and skip fire the rest. Its price is 0 (fen) as the request names none; the bid
 * price it is told is kept.
 */
public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;
    private int bidEcpm;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onSkippedAd();
    }

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        listener.onAdShow();
    }

    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    public int getBidEcpm() {
        return bidEcpm;
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdClosed();
    }

    public void skip() {
        listener.onSkippedAd();
        listener.onAdClosed();
    }
}
