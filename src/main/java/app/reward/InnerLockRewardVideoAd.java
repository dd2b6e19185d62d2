/*
 * Reward video ad backed by the lock-screen ad source. loadAd fetches a LockAdItem and stores it
 * as adEntity. It then rewrites the config with the item's pos id, ad id and type 1301 before
 * reporting the load. showAd needs that entity: it stamps a new hid and start time, then attaches
 * a listener. The listener turns each playback event into a tracking hit plus a call on
 * rewardVideoAdListener. Calling showAd before a successful load takes the failure path.
 */
package app.reward;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import ad.util.AdLogger;
import app.ad.diylock.DiyLockAdLauncher;
import app.ad.diylock.LockAdItem;
import app.adlog.AdErrorLog;
import app.listener.AdVideoListener;
import app.listener2.AdLoadListener;

public class InnerLockRewardVideoAd extends CAdVideoBase {
    /**
     * Reset on every show; close and video-end events report the time elapsed since then.
     */
    public Long startTime = Long.valueOf(System.currentTimeMillis());
    /**
     * Per-show id, separate from the hid that loadAd writes into config.
     */
    public String hid;

    public InnerLockRewardVideoAd(BaseAdRequestConfig baseAdRequestConfig, AdCallBack adCallBack) {
        super(null, baseAdRequestConfig, adCallBack);
    }

    @Override
    public int getAdType() {
        // Must match the type loadAd writes into config on success.
        return 1301;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(Activity activity, AdCallBack adCallBack) {
        if (adEntity != null) {
            // String concatenation, not addition: millis 5000 and pos id "42" give "500042". After
            // a load, the pos id is the one copied from the loaded item.
            hid = System.currentTimeMillis() + config.getPosId();
            startTime = Long.valueOf(System.currentTimeMillis());
            ((LockAdItem) adEntity).setListener(new AdVideoListener() {
                @Override
                public void onAdClose() {
                    // Closing and finishing playback both send a hitVideoClose with the same hid
                    // and elapsed time, differing only in label.
                    hitVideoClose("close", false, System.currentTimeMillis() - startTime.longValue(), hid);
                    rewardVideoAdListener.onAdClose();
                }

                @Override
                public void onAdShow() {
                    rewardVideoAdListener.onAdShowV2(null, hid, true);
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    hitReward("reward", "");
                    rewardVideoAdListener.onReward(null);
                }

                @Override
                public void onSkippedVideo() {
                    hit("skip", false);
                    rewardVideoAdListener.onSkipped();
                }

                @Override
                public void onVideoComplete() {
                    hitVideoClose("video_end", false, System.currentTimeMillis() - startTime.longValue(), hid);
                    rewardVideoAdListener.onVideoComplete();
                }
            }).show(activity);
            return;
        }
        // Reached when nothing has been loaded. The caller hears of it only if it passed a
        // callback.
        AdLogger.error("adSdk", "CAdVideoInnerDiyLock1Reward adEntity is not InnerLockRewardVideoAd");
        if (adCallBack != null) {
            adCallBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Fragment fragment) {
        // Returns silently when the fragment or its activity is missing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        // With a null callback, a failed show is only logged.
        showAd(activity, null);
    }

    @Override
    public void loadAd() {
        // Built the same way as the show hid, from the config's pos id at request time.
        config.setHid(System.currentTimeMillis() + config.getPosId());
        DiyLockAdLauncher.loadAd(config, new AdLoadListener() {
            @Override
            public void onLoaded(LockAdItem lockAdItem) {
                hit("req_success_sdk", false);
                adEntity = lockAdItem;
                // From here on, the config describes the served item rather than the original
                // request.
                config.setPosId(String.valueOf(lockAdItem.getLockAreaAd().posId));
                config.setAdid((int) lockAdItem.getLockAreaAd().adId);
                config.setAdType(1301);
                config.setBidAdm("1301");
                // Reported only after adEntity and the config are filled, so a show started from
                // this callback finds them set.
                adCallBackBase.onAdLoad(InnerLockRewardVideoAd.this);
            }

            @Override
            public void onError(int code, String msg) {
                // The type is whatever the config held before the request, since 1301 is set only
                // on success. Type T, code 3 and msg "x" give "adSdk T@msg3x".
                adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg" + code + msg);
                AdErrorLog.log("adSdk loadRewardVideoAdFail " + config.getAdType() + "@msg:" + code + msg);
            }
        });
    }

}
