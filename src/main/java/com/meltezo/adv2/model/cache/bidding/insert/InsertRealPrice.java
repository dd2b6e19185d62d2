/*
 * Each setter reads an SDK price only when the entity belongs to the matching SDK class. It then
 * passes the price to setFen, which divides by 100 and rounds the result into the config's eCPM.
 * With any other entity, or with no price found, the eCPM stays as it was.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Sets a bidding interstitial's eCPM (yuan) from the price its SDK answered with (fen).
 */
public final class InsertRealPrice {
    private InsertRealPrice() {
    }

    public static void setTTRealPrice(CAdData data) {
        if (data.getAdEntity() instanceof TTFullScreenVideoAd) {
            // TT keeps the price in its media extra map under "price". A missing key leaves the
            // eCPM unchanged, and the value must be a Number or the cast throws.
            Object price = ((TTFullScreenVideoAd) data.getAdEntity()).getMediaExtraInfo().get("price");
            if (price != null) {
                setFen(data, ((Number) price).doubleValue());
            }
        }
    }

    public static void setkSRealPrice(CAdData data) {
        if (data.getAdEntity() instanceof KsInterstitialAd) {
            setFen(data, ((KsInterstitialAd) data.getAdEntity()).getECPM());
        }
    }

    public static void setBDRealPrice(CAdData data) {
        if (data.getAdEntity() instanceof ExpressInterstitialAd) {
            String level = ((ExpressInterstitialAd) data.getAdEntity()).getECPMLevel();
            // A null or blank level is skipped, and a non-numeric level makes parseDouble throw.
            // For example, "1234" gives 12.34 yuan.
            if (level != null && !level.trim().isEmpty()) {
                setFen(data, Double.parseDouble(level));
            }
        }
    }

    public static void setGDTRealPrice(CAdData data) {
        if (data.getAdEntity() instanceof UnifiedInterstitialAD) {
            setFen(data, ((UnifiedInterstitialAD) data.getAdEntity()).getECPM());
        }
    }

    private static void setFen(CAdData data, double fen) {
        // Example: 1234.5 fen / 100 gives 12.345, which is kept as 12.345. A price of 1.23456 fen
        // gives 0.0123456, which rounds half-up to 0.0123.
        data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(fen / 100));
    }
}
