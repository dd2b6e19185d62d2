/*
 * Wraps one rewarded video from the RewardVideoAD SDK as a CAdVideoBase. loadAd creates the SDK
 * object with an anonymous listener and server-side verification data, then starts loading. The
 * listener tells adCallBackBase whether loading worked and routes show, expose, reward, click and
 * close events into the shared rewardVideoAdListener and the hit hooks. The ad id used in those
 * events lives in hitID: the show and expose callbacks fill it and later callbacks reuse it.
 * showAd needs loadAd to have set adEntity first; only the variant with a callback checks for
 * null.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import app.util.RewardTipToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.manager.AdSkipManager;

import ad.sdk.AdSdkManager;

import app.ad.AdRequestManager;

import ad.utils.AdUtils;

import ad.util.AdLogger;

public class CAdVideoGdtReward extends CAdVideoBase<RewardVideoAD> {

    /**
     * Kept from construction because the SDK object is only built in loadAd, which needs it.
     */
    private Activity activity;

    /**
     * Set on exposure and used as the start of the close duration; it stays 0 if close arrives
     * without an exposure.
     */
    private long exposureTime;

    /**
     * Ad id shared by all listener callbacks. It is null until onADShow or onADExpose runs, so a
     * reward or error that comes first carries null.
     */
    private String hitID;

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        super(null, config, adCallBackBase);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        // Each call builds a new SDK object and listener and replaces any earlier adEntity, so a
        // fresh fallbackId comes with every load.
        adEntity = new RewardVideoAD(activity, config.getPosId(), new RewardVideoADListener() {

            // Per-load fallback id, so show and expose agree on one value when the SDK gives no
            // id.
            private String fallbackId;

            @Override
            public void onADLoad() {
                CAdVideoGdtReward.this.hit("req_success_sdk", false);
                // With the repeat check on (isReatMove equal to 1), an ad that
                // AdUtils.checkAdAvailable rejects is reported as a failure and onAdLoad is never
                // called. With the switch off, every loaded ad is passed on.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1 && !AdUtils.checkAdAvailable(adEntity, config)) {
                    adCallBackBase.onAdFail("AdType gdt onAdFail:" + config.getAdType() + "@msg: ad repeat or invalid");
                    return;
                }
                adCallBackBase.onAdLoad(CAdVideoGdtReward.this);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                RewardTipToast.getInstance().showTipIfAllowed();
                // If this fires before onADExpose, the fallback id is taken from the current time
                // and reused by onADExpose.
                hitID = AdUtils.getAdId(adEntity);
                if (hitID == null) {
                    if (fallbackId == null) {
                        fallbackId = String.valueOf(System.currentTimeMillis());
                    }
                    hitID = fallbackId;
                }
                // This goes straight to the caller's listener and skips the wrapper's onAdShowV2,
                // so that method's exposure report is not sent here; onADExpose sends its own
                // instead.
                if (rewardVideoAdListener.innerRewardVideoAdListener != null) {
                    rewardVideoAdListener.innerRewardVideoAdListener.onAdShowV2(null, hitID, true);
                }
            }

            @Override
            public void onADExpose() {
                exposureTime = System.currentTimeMillis();
                hitID = AdUtils.getAdId(adEntity);
                if (hitID == null) {
                    if (fallbackId == null) {
                        fallbackId = String.valueOf(exposureTime);
                    }
                    hitID = fallbackId;
                }
                // With a bid, the bid payload from the config is used as the impression id;
                // otherwise null is passed.
                String impressionId = null;
                if (config.getBidAdm() != null) {
                    impressionId = config.getBidAdm();
                }
                // The elapsed time is passed as 0 rather than measured from load.
                AdSkipManager.getInstance().onAdExposure(config, getAdType(), 0, isCache(), impressionId, hitID, true);
                // A Handler built without a Looper binds to the Looper of the thread running this
                // callback. The cache reload for the exposure event runs there after the
                // configured delayLaMs.
                new Handler().postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                String transId = "";
                // Any failure while reading transId, including a missing map or a value that is
                // not a String, is logged and leaves transId as the empty string.
                try {
                    Object objTransId = map.get("transId");
                    if (objTransId != null) {
                        transId = (String) objTransId;
                    }
                } catch (Exception e) {
                    AdLogger.logError("adSdk gdt transId ", e);
                }
                // The transaction id goes to the reward hook first. The wrapper then reports the
                // reward and marks it, so the later close is reported as a close rather than a
                // skip.
                gdtHitReward("reward", transId, hitID);
                rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
            }

            @Override
            public void onADClose() {
                AdLogger.log("adSdk gdt onAdClose" + hitID);
                RewardTipToast.getInstance().reset();
                // The duration is measured from exposure: exposed at 10000 ms and closed at 40000
                // ms gives 30000.
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
                CAdVideoGdtReward.this.hit("video_end", false);
            }

            @Override
            public void onADClick() {
                // The SDK gives no entity on click, so null is passed on to the caller.
                rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, hitID);
            }

            @Override
            public void onError(AdError adError) {
                // The failure message given to the caller carries the ad type, the SDK message and
                // the error code.
                adCallBackBase.onAdFail("AdType gdt onAdFail:" + config.getAdType() + "@msg:" + adError.getErrorMsg() + " code:" + adError.getErrorCode());
                AdLogger.log("AdType gdt onAdFail:" + hitID + "+" + config.getAdType() + "@msg:" + adError.getErrorMsg() + " code:" + adError.getErrorCode());
            }
        });

        // The custom data is filled only when a user property exists. A JSONException stops
        // filling at that key, so a partly filled object can still be sent.
        JSONObject dataJson = new JSONObject();
        UserProperty production = AdSdkManager.getInstance().getUserProperty();
        if (production != null) {
            try {
                dataJson.put("appId", AdSdkManager.getInstance().getAppId());
                dataJson.put("userId", production.getUserid());
                dataJson.put("deviceId", production.getDevice_id());
                dataJson.put("adId", config.getAdid());
                dataJson.put("os", "android");
                dataJson.put("channel", production.getActiveChannel());
                dataJson.put("ecpm", config.getCoefEcpm());
                dataJson.put("ip", AdConfigData.getInstance().getConfig().ip);
                dataJson.put("imei", production.getImei());
                dataJson.put("oaid", production.getOaid());
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        // The user id is built by string concatenation, so a null id from the user property
        // becomes the text null; without a user property the id is empty.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(production != null ? production.getUserid() + "" : "")
                .setCustomData(dataJson.toString())
                .build();
        // The options are set before loadAD so the verification data goes with this load.
        adEntity.setServerSideVerificationOptions(options);
        adEntity.loadAD();
    }

    private void hintAdError(int errCode, String msg, String tag) {
        // Sends one gdtAdError hit carrying the position fields from the config, the tag as
        // element_uri, and the error code and message in extend1 and extend2.
        HitProperty.hitAdDataWithAdAction("gdtAdError")
                .put("ad_type", config.getAdType())
                .put("ad_id", config.getAdid())
                .put("pos_id", config.getPosId())
                .put("ad_page", config.getAdPage())
                .put("ad_position", config.getHitAdPostion())
                .put("element_uri", tag)
                .put("extend1", errCode)
                .put("extend2", msg)
                .send();
    }

    @Override
    public void showAd(Fragment activity) {
        // Shows through the fragment's host activity; unlike the Activity variant, it does not
        // register the ad with AdRequestManager.
        adEntity.showAD(activity.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.showAD(activity);
        // After asking the SDK to show the ad, registers this ad with AdRequestManager together
        // with the value 3.
        AdRequestManager.getInstance().setAdInfo(3, CAdVideoGdtReward.this);
    }

    @Override
    public boolean isAdEntityValid() {
        // Valid only when an SDK object exists and the SDK itself reports it usable.
        return adEntity != null && adEntity.isValid();
    }

    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // Only this variant guards against a missing ad: it reports the failure through the given
        // callback instead of calling into a null SDK object.
        if (adEntity != null) {
            showAd(activity);
        } else {
            callBack.onAdFail("广告已经移除");
        }
    }


}
