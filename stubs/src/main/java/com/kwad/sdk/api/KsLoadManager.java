/*
 * Every load answers before it returns, with an error or one ad built locally, and makes no
 * network request; the Kuaishou SDK fetches ads from its server and calls the listener later.
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou SDK's load manager: a scene with a placement id answers through the
 * listener with one ad; a scene without one (id 0 or less) fails.
 */
public class KsLoadManager {
    static final int NO_POS_ID = 40003;

    KsLoadManager() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (scene.posId <= 0) {
            listener.onError(NO_POS_ID, "no placement id");
            return;
        }
        listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene)));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene.posId <= 0) {
            listener.onError(NO_POS_ID, "no placement id");
            return;
        }
        listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene.posId <= 0) {
            listener.onError(NO_POS_ID, "no placement id");
            return;
        }
        List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene));
        listener.onRewardVideoResult(ads);
        listener.onRewardVideoAdLoad(ads);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (scene.posId <= 0) {
            listener.onError(NO_POS_ID, "no placement id");
            return;
        }
        List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(scene));
        listener.onFullScreenVideoResult(ads);
        listener.onFullScreenVideoAdLoad(ads);
    }
}
