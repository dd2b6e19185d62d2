/*
 * Asks GDT for one native express ad at the config width with automatic height. The first returned
 * view is kept as adEntity and rendered, and only a successful render sets adView and reports the
 * wrapper through adCallBack. destroy releases that view only if a load has arrived.
 */
package com.meltezo.adv2.model;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * A GDT template ad (adType 1057): construction loads one and renders it; the rendered ad goes to
 * the callback, a load or render failure too; exposure, click and close go to the event listener.
 */
public class CAdDataGdtTemplate extends CAdExpressBase<NativeExpressADView> {
    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        // adEntity starts as null and is set only in onADLoaded, which is why destroy checks it.
        super(null, config, adCallBack);
        // The listener is attached at construction, and loadAD(1) requests a single ad. The
        // NativeExpressAD object itself is not kept.
        new NativeExpressAD(activity, new ADSize(config.getAdWidth(), ADSize.AUTO_HEIGHT), config.getPosId(), new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The failure text joins the ad type and the SDK message, for example "AdType:1057
                // msg:" followed by the error message.
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                adEntity = views.get(0);
                adEntity.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // adView is set before onAdLoad, so a caller can call renderTemplate from inside
                // the callback.
                adView = view;
                adCallBack.onAdLoad(CAdDataGdtTemplate.this);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                eventListener.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                eventListener.onAdClick(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                eventListener.onAdClose();
            }
        }).loadAD(1);
    }

    @Override
    public void destroy() {
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
}
