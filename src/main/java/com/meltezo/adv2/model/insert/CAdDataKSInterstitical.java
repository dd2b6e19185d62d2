/*
 * Wraps a Kuaishou interstitial. The constructor parses the position id and starts the SDK load.
 * That load's listener either stores the first returned ad in adEntity and passes this wrapper to
 * adCallBack, or reports a failure. renderScreen then attaches an interaction listener that
 * forwards show, click, skip and close to eventListener, and shows the ad. It needs a successful
 * load first; otherwise it reports a render failure.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meltezo.adv2.model.CAdExpressBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/**
 * A Kuaishou interstitial (adType 1087/1187): construction loads it; renderScreen shows it; its
 * show, click, skip and close go to the event listener.
 */
public class CAdDataKSInterstitical extends CAdExpressBase<KsInterstitialAd> {
    public CAdDataKSInterstitical(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> callBack) {
        super(null, config, callBack);
        long posId;
        try {
            // The Kuaishou scene takes a numeric position id, so a posId such as "abc" ends the
            // load here with one failure and no SDK request.
            posId = Long.parseLong(config.getPosId());
        } catch (NumberFormatException e) {
            callBack.onAdFail("AdType:" + config.getAdType() + "  msg:bad posId");
            return;
        }
        KsAdSDK.getLoadManager().loadInterstitialAd(new KsScene.Builder(posId).build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:ks no ad");
                    return;
                }
                // Only the first ad of the list is kept.
                adEntity = ads.get(0);
                adCallBack.onAdLoad(CAdDataKSInterstitical.this);
            }
        });
    }

    @Override
    public void renderScreen(Activity activity) {
        if (adEntity == null) {
            eventListener.onRenderFail();
            return;
        }
        adEntity.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                eventListener.onAdClick(null);
            }

            @Override
            public void onAdShow() {
                // The show hit carries the ad's llsid from its media extra info as text, so a
                // missing key gives "null".
                hitShow("ks", String.valueOf(adEntity.getMediaExtraInfo().get("llsid")));
                eventListener.onAdShow();
            }

            @Override
            public void onAdClosed() {
                eventListener.onAdClose();
            }

            @Override
            public void onSkippedAd() {
                eventListener.onAdSkip();
            }
        });
        adEntity.showInterstitialAd(activity, null);
    }

    @Override
    public int getRenderType() {
        // Render type 4, for which MixAdManager.getDelegate gives no delegate, so the ad is shown
        // through renderScreen instead.
        return 4;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }
}
