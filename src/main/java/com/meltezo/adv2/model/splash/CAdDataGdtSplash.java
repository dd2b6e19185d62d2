/*
 * Wraps a GDT splash. The constructor builds the SDK splash with a listener and calls fetchAdOnly,
 * so it only loads. The load result goes to callBack, while exposure, click and dismiss go through
 * the base class's onShow, onClick and onClose. renderSplash then shows the fetched ad in the
 * given container.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * A GDT splash (adType 1006): construction fetches it; the loaded splash goes to the callback, a
 * failure too; renderSplash shows it in the container.
 */
public class CAdDataGdtSplash extends CAdSplashBase<SplashAD> {
    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdCallBack callBack) {
        super(null, config);
        adEntity = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                callBack.onAdLoad(CAdDataGdtSplash.this);
            }

            @Override
            public void onNoAD(AdError error) {
                // The failure text ends with "@" and the ad id, so the report tells which
                // configured ad failed.
                callBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + error.getErrorMsg() + "@" + config.getAdid());
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
                // The hit id is the current time in milliseconds followed by the position id, so
                // time 5000 and posId "77" give "500077".
                onShow(System.currentTimeMillis() + config.getPosId());
            }

            @Override
            public void onADClicked() {
                onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                onClose();
            }
        }, 3000);
        // Loading without showing lets the wrapper be handed out first; showAd in renderSplash
        // displays it later.
        adEntity.fetchAdOnly();
    }

    @Override
    public void renderSplash(Activity topActivity, ViewGroup container) {
        adEntity.showAd(container);
    }
}
