package com.heytap.msp.mobad.api.listener;

/** Stand-in for the OPPO ad SDK's rewarded video listener. */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long currentPosition);

    void onAdClick(long currentPosition);

    void onLandingPageOpen();

    void onReward(Object... args);

    void onLandingPageClose();
}
