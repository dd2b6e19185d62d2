/*
 * Turns one bidding position into a request config and hands it to the constructor of the
 * interstitial wrapper for TT, KS, GDT or BD. No load method is called here, so any request
 * happens inside the wrapper's own construction. The callback is passed on untyped, so whatever
 * each wrapper answers reaches it unchecked.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;

import com.meltezo.adv2.model.CAdDataTTInteraction;
import com.meltezo.adv2.model.insert.CAdDataBDInsert;
import com.meltezo.adv2.model.insert.CAdDataGDTInsert;
import com.meltezo.adv2.model.insert.CAdDataKSInterstitical;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

/**
 * Starts the bidding request of one interstitial position with its network's wrapper.
 */
public final class InsertAdEnCs {
    private InsertAdEnCs() {
    }

    /**
     * Every method here shares this config: page "istbidding", an empty AdExt, and the position's
     * posId, adId and adType. The type is also written as its decimal string into bidAdm, so type
     * 1015 gives "1015".
     */
    private static BaseAdRequestConfig configOf(BidConfigObj obj) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("istbidding").build();
        config.setAdExt(new AdEntity.AdExt());
        config.setPosId(obj.getPosId());
        config.setAdid(obj.getAdId());
        config.setAdType(obj.getAdType());
        config.setBidAdm(String.valueOf(obj.getAdType()));
        return config;
    }

    public static void csTTInsert(BidConfigObj obj, long start, AdCallBack callBack, Activity activity) {
        new CAdDataTTInteraction(activity, configOf(obj), callBack);
    }

    public static void sendKsInsert(BidConfigObj obj, long start, AdCallBack callBack, Activity activity) {
        new CAdDataKSInterstitical(activity, configOf(obj), callBack);
    }

    public static void sendGdtInsert(BidConfigObj obj, long start, AdCallBack callBack, Activity activity) {
        new CAdDataGDTInsert(activity, configOf(obj), callBack);
    }

    public static void sendBdInsert(BidConfigObj obj, long start, AdCallBack callBack, Activity activity) {
        new CAdDataBDInsert(activity, configOf(obj), callBack);
    }
}
