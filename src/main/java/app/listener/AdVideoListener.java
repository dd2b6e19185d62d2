package app.listener;

import android.os.Bundle;

/**
 * Events of a played reward video: shown, completed, reward, skipped, closed.
 */
public interface AdVideoListener {
    void onAdShow();

    void onVideoComplete();

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();

    void onAdClose();
}
