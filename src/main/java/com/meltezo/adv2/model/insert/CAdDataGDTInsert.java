/*
 * Loads a com.qq.e unified interstitial ad at construction and adapts it to CAdData. The listener
 * reports the first received ad that is not a repeat to AdCallBack only once, guarded by isLoad.
 * It forwards exposure, click, close and render failure to the inherited eventListener. The SDK
 * object is stored in adEntity before loading starts, so callbacks and renderScreen can use it.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.util.AdLogger;

import ad.utils.AdUtils;

public class CAdDataGDTInsert extends CAdBase<UnifiedInterstitialAD> {
    private AdCallBack<CAdData> adCallBack;
    private Activity mActivity;
    private String hitID;
    /**
     * Set after the first accepted load, so later onADReceive calls are ignored.
     */
    private boolean isLoad;

    /**
     * Loading begins inside the constructor. The Activity is kept because the SDK object is
     * created with it.
     */
    public CAdDataGDTInsert(Activity mActivity, BaseAdRequestConfig config, AdCallBack<CAdData> callBack) {
        super(null, config);
        this.mActivity = mActivity;
        this.adCallBack = callBack;
        requestAd();
        // The fallback hit id is set after requestAd has already started loading. Exposure
        // replaces it with the SDK request id when one is present.
        hitID = System.currentTimeMillis() + config.getPosId();
    }


    private void requestAd() {
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // A repeated ad is reported as a failure and leaves isLoad false, so a later
                // receive is checked again.
                if (!isLoad && adCallBack != null) {
                    if (AdUtils.isAdRepeat(adEntity, config)) {
                        adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:gdt adRepeat");
                    } else {
                        isLoad = true;
                        adCallBack.onAdLoad(CAdDataGDTInsert.this);
                    }
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                try {
                    // A missing request_id keeps the fallback id. An exception is logged and also
                    // keeps it.
                    Object oG = adEntity.getExtraInfo().get("request_id");
                    if (oG != null) {
                        hitID = (String) oG;
                    }
                } catch (Exception e) {
                    AdLogger.info("adSdk 获取gdt id err");
                }
                hitShow("bd", hitID);
                eventListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                hit("click");
                eventListener.onAdClick(null);
                // isClick is an inherited CAdBase field that records this ad was clicked.
                isClick = true;
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                eventListener.onAdClose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                eventListener.onRenderFail();
            }
        };
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(mActivity, config.getPosId(), adListener);
        // Assigned before loadAD so that onADReceive can pass the ad to AdUtils.isAdRepeat.
        adEntity = iad;
        iad.loadAD();
    }

    @Override
    public void destroy() {
        super.destroy();
        // adEntity is set in requestAd, so the SDK object is destroyed even if no ad was ever
        // received.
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
        return 0;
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
