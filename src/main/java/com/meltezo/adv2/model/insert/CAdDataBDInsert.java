/*
 * Loads a Baidu express interstitial ad at construction time and adapts it to CAdData. Load
 * success or failure goes to the supplied AdCallBack. Exposure, click and close events go to the
 * inherited eventListener, together with show, click and close hits. The loaded SDK object is
 * stored in adEntity, which renderScreen and destroy both rely on.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

import ad.sdk.AdSdkManager;

import ad.util.AdLogger;

public class CAdDataBDInsert extends CAdBase<ExpressInterstitialAd> {

    private AdCallBack<CAdData> adCallBack;
    private String hitID;

    /**
     * Set once the close has been reported, so it is reported only once.
     */
    private boolean closeReported;

    /**
     * Construction time. It is used to report how long the ad lived when it closes.
     */
    private long ltime;

    /**
     * The Activity argument is not used, because the SDK object is created with the application
     * context. Loading begins before the constructor returns.
     */
    public CAdDataBDInsert(Activity mActivity, BaseAdRequestConfig config, AdCallBack<CAdData> callBack) {
        super(null, config);
        this.adCallBack = callBack;
        this.ltime = System.currentTimeMillis();
        requestAd();
    }

    private void requestAd() {
        // Fallback id made from the current time and the position id. It is replaced by the SDK
        // request id on exposure when one can be read.
        hitID = System.currentTimeMillis() + config.getPosId();
        // The download-window and privacy callbacks take no action.
        ExpressInterstitialAd.InterAdDownloadWindowListener listener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
            }

            @Override
            public void adDownloadWindowClose() {
            }

            @Override
            public void onADPermissionShow() {
            }

            @Override
            public void onADPermissionClose() {
            }

            @Override
            public void onADPrivacyClick() {
            }

            @Override
            public void onADPrivacyClose() {
            }
        };
        final ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), config.getPosId());
        expressInterstitialAd.setDownloadListener(listener);
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // adEntity is only set here. renderScreen must not be called before this callback,
                // and until then destroy skips the SDK object.
                CAdDataBDInsert.this.adEntity = expressInterstitialAd;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataBDInsert.this);
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                if (adCallBack != null) {
                    // onNoAd and onAdFailed both report the same failure text: the ad type plus
                    // the SDK message.
                    adCallBack.onAdFail("adSdk baidu:" + config.getAdType() + "  msg:" + s);
                }
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onADExposed() {
                try {
                    // If the lookup throws, the earlier hitID is kept and the show hit still goes
                    // out.
                    String requestId = (String) adEntity.getAdDataForKey("request_id");
                    if (requestId != null) {
                        hitID = requestId;
                    }
                    AdLogger.info("adSdk bdfull  获取 百度 requestId 为" + hitID);
                } catch (Exception e) {
                }
                hitShow("bd", hitID);
                eventListener.onAdShow();
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdFailed(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("adSdk baidu:" + config.getAdType() + "  msg:" + s);
                }
            }

            @Override
            public void onAdClose() {
                if (closeReported) {
                    return;
                }
                closeReported = true;
                eventListener.onAdClose();
                // The reported duration counts from construction, not from the moment the ad was
                // shown.
                SdkHit.hitClose("close", config.getPosId(), config.getAdid(), config.getAdPage(), getAdType(), System.currentTimeMillis() - ltime, config.getHid(), hitID);
            }

            @Override
            public void onAdClick() {
                hit("click");
                eventListener.onAdClick(null);
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is handled the same way as closing the ad: it sends
                // onAdClose and a close hit with the elapsed time, unless already reported.
                if (closeReported) {
                    return;
                }
                closeReported = true;
                eventListener.onAdClose();
                SdkHit.hitClose("close", config.getPosId(), config.getAdid(), config.getAdPage(), getAdType(), System.currentTimeMillis() - ltime, config.getHid(), hitID);
            }
        });
        expressInterstitialAd.load();
    }


    @Override
    public void destroy() {
        super.destroy();
        // adEntity is still null if the ad never loaded, so there is no SDK object to destroy.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List clickViewList, List creativeViewList) {

    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        adEntity.show(activity);
    }
}
