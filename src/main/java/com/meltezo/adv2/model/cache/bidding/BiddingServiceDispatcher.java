/*
 * Picks the video wrapper class for a request from its reduced platform code and starts that
 * wrapper's load with the given activity, config and callback. An unknown code fails at once
 * through the callback and builds nothing. The bidding cache sends its plain positions here, so
 * the callback it passes hears each answer from whichever wrapper was chosen. Some wrappers take
 * the activity and some do not; the Kuaishou full-screen, TT and GDT full-screen cases also get an
 * extra true flag.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdFullBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoGdtReward;
import com.meltezo.adv2.model.video.CAdVideoKsFull;
import com.meltezo.adv2.model.video.CAdVideoKsReward;
import com.meltezo.adv2.model.video.CAdVideoOppoReward;
import com.meltezo.adv2.model.video.CAdVideoSigmobReward;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.adv2.model.video.CAdVideoTakuReward;
import com.meltezo.adv2.model.video.CAdVideoTanxReward;
import com.meltezo.adv2.model.video.CAdVideoVivoReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.reward.InnerLockRewardVideoAd;

/**
 * Builds the reward-video wrapper for a request's ad type and starts its load. The type is reduced
 * to its four-digit platform code as AdSdkManager does (101500 and 10150 give 1015).
 */
public class BiddingServiceDispatcher {
    private static final BiddingServiceDispatcher instance = new BiddingServiceDispatcher();

    public static BiddingServiceDispatcher getInstance() {
        return instance;
    }

    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        int adType = config.getAdType();
        // Integer division drops the last two digits of a code above 100000, so 108301 / 100 gives
        // 1083 and 101599 / 100 gives 1015.
        if (adType > 100000) {
            adType = adType / 100;
        }
        // This test also catches a seven-digit code that the step above left with five digits:
        // 1015000 / 100 gives 10150, then 10150 / 10 gives 1015. A code of four digits or fewer
        // passes through both steps unchanged.
        if (adType > 10000) {
            adType = adType / 10;
        }
        // Every case of the switch assigns this; the default case returns instead, which is why
        // the variable can be used without an initial value after the switch.
        CAdVideoData ad;
        switch (adType) {
            case 1015:
                ad = new CAdVideoTTReward(activity, config, callBack);
                break;
            case 1083:
                ad = new CAdDataTTFullScreenVideoInteraction(activity, config, true, callBack);
                break;
            case 1008:
                ad = new CAdVideoGdtReward(activity, config, callBack);
                break;
            case 1084:
                ad = new CAdDataGDTFullScreenVideoInteraction(activity, config, true, callBack);
                break;
            case 1018:
                ad = new CAdVideoKsReward(config, callBack);
                break;
            case 1019:
                ad = new CAdVideoKsFull(config, true, callBack);
                break;
            case 1093:
                ad = new CAdVideoOppoReward(activity, config, callBack);
                break;
            case 1095:
                ad = new CAdVideoVivoReward(activity, config, callBack);
                break;
            case 1099:
                ad = new CAdVideoBaiduReward(activity, config, callBack);
                break;
            case 1289:
                ad = new CAdFullBaiduReward(activity, config, callBack);
                break;
            case 1104:
                ad = new CAdVideoAliReward(activity, config, callBack);
                break;
            case 1200:
                ad = new CAdVideoSigmobReward(activity, config, callBack);
                break;
            case 1301:
                ad = new InnerLockRewardVideoAd(config, callBack);
                break;
            case 1400:
                ad = new CAdVideoTakuReward(config, callBack);
                break;
            case 1500:
                ad = new CAdVideoTanxReward(config, callBack);
                break;
            default:
                // The message quotes the request's own type and not the reduced code, so 101500 is
                // reported as 101500 and not as 1015.
                callBack.onAdFail("reward adType:" + config.getAdType() + " not found in this method");
                return;
        }
        // The load starts only after the switch has chosen a wrapper, so one request builds
        // exactly one wrapper and starts one load.
        ad.loadAd();
    }
}
