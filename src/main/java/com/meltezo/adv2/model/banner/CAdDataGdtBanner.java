/*
 * Creates a GDT UnifiedBannerView for the config's position and starts loading it in the
 * constructor. The banner view itself is the ad's rendered view: on receive it becomes adView and
 * the wrapper goes to adCallBack.onAdLoad, after which renderTemplate can place it in a container.
 */
package com.meltezo.adv2.model.banner;

import android.app.Activity;

import com.meltezo.adv2.model.CAdExpressBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * A GDT feed banner (adType 1068): construction loads it; the loaded banner goes to the callback,
 * a failure too; its exposure, click and close go to the event listener.
 */
public class CAdDataGdtBanner extends CAdExpressBase<UnifiedBannerView> {
    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        // adEntity is assigned before loadAD is called, so it is already set when the listener
        // callbacks read it.
        super(null, config, adCallBack);
        adEntity = new UnifiedBannerView(activity, config.getPosId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Until this runs, adView is null and renderTemplate reports a render failure.
                adView = adEntity;
                adCallBack.onAdLoad(CAdDataGdtBanner.this);
            }

            @Override
            public void onADExposure() {
                eventListener.onAdShow();
            }

            @Override
            public void onADClosed() {
                eventListener.onAdClose();
            }

            @Override
            public void onADClicked() {
                eventListener.onAdClick(adEntity);
            }
        });
        adEntity.loadAD();
    }

    @Override
    public void destroy() {
        // The destroyed view is the same object that renderTemplate puts into the container.
        adEntity.destroy();
    }
}
