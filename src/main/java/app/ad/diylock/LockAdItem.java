package app.ad.diylock;

import android.app.Activity;

import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;

import app.listener.AdVideoListener;

/**
 * One loaded in-house lock-screen ad: show plays its video in DiyLockAdVideoActivity, whose events
 * go to the listener set here.
 */
public class LockAdItem {
    private final InnerDiyLockAdConfig lockAreaAd;
    private AdVideoListener listener;

    public LockAdItem(InnerDiyLockAdConfig lockAreaAd) {
        this.lockAreaAd = lockAreaAd;
    }

    public InnerDiyLockAdConfig getLockAreaAd() {
        return lockAreaAd;
    }

    public LockAdItem setListener(AdVideoListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity) {
        DiyLockAdVideoActivity.setRewardAdInteractionListener(listener);
        DiyLockAdVideoActivity.startAction(activity, lockAreaAd.videoUrl);
    }
}
