/*
 * Wraps a Kuaishou splash. The constructor parses the position id and requests the splash. On
 * success it stores the loaded ad and passes this wrapper to callBack; otherwise it passes a
 * failure message ending with "@" and the ad id. renderSplash builds the SDK's view with an
 * interaction listener and adds it to the container. That listener reports show, click and close
 * through the base class, counting a skip as a close too.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * A Kuaishou splash (adType 1071): construction loads it; the loaded splash goes to the callback,
 * a failure too; renderSplash puts its view into the container.
 */
public class CAdDataKsSplash extends CAdSplashBase<KsSplashScreenAd> {
    public CAdDataKsSplash(BaseAdRequestConfig config, AdCallBack callBack) {
        super(null, config);
        long posId;
        try {
            // A non-numeric posId such as "abc" stops the load here with one failure and no SDK
            // request.
            posId = Long.parseLong(config.getPosId());
        } catch (NumberFormatException e) {
            callBack.onAdFail("AdType:" + config.getAdType() + "  msg:bad posId@" + config.getAdid());
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(posId).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                callBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + msg + "@" + config.getAdid());
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                adEntity = ad;
                callBack.onAdLoad(CAdDataKsSplash.this);
            }
        });
    }

    @Override
    public void renderSplash(Activity topActivity, ViewGroup container) {
        // Relies on onSplashScreenAdLoad having set adEntity, since the view comes from it.
        container.addView(adEntity.getView(topActivity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdShowStart() {
                // The ad's llsid from its media extra info becomes the hit id; a missing key
                // yields "null".
                onShow(String.valueOf(adEntity.getMediaExtraInfo().get("llsid")));
            }

            @Override
            public void onAdShowEnd() {
                onClose();
            }

            @Override
            public void onSkippedAd() {
                // A skip is reported exactly like the end of the splash, as a close.
                onClose();
            }
        }));
    }
}
