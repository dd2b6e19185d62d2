/*
 * Builds and starts a rewarded-video bid request for the Tanx SDK and, once an ad is ready, copies
 * its bid price into the shared request config as the eCPM. sendVideoReward starts the request,
 * and setRealPrice is called later with the CAdVideoData that the callback delivered.
 */
package com.meltezo.adv2.model.cache.bidding.tanx;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.video.CAdVideoTanxReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import ad.util.AdLogger;

public class TanxBidService {

    /**
     * Loading starts at once, and results arrive through adCallBack from CAdVideoTanxReward. The
     * start argument is not read here.
     */
    public static void sendVideoReward(BidConfigObj bidConfigObj, long start, AdCallBack<CAdVideoData> adCallBack) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdPage("tanxBidding")
                .build();

        AdEntity.AdExt adExt = new AdEntity.AdExt();

        config.setAdExt(adExt);
        config.setPosId(bidConfigObj.getPosId());
        config.setAdid(bidConfigObj.getAdId());
        config.setAdType(1500);
        config.setBidAdm("1500");
        new CAdVideoTanxReward(config, adCallBack).loadAd();
    }

    public static void setRealPrice(CAdVideoData data) {
        if (data.getAdEntity() instanceof ITanxRewardExpressAd) {
            ITanxRewardExpressAd iTanxRewardExpressAd = (ITanxRewardExpressAd) data.getAdEntity();
            TanxBiddingInfo tanxBiddingInfo = iTanxRewardExpressAd.getBiddingInfo();
            long price = 0;
            if (tanxBiddingInfo != null) {
                price = tanxBiddingInfo.getAdPrice();
            }
            // The SDK price is divided by 100 before it is stored, so 1234 becomes 12.34. With no
            // bidding info the eCPM is set to 0.
            data.getConfig().setEcpm(price / 100.0);
            AdLogger.debug("showSetRealPrice tanx", "price:" + price + " |price:" + data.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "tanx price:" + price + " |price:" + data.getConfig().getCoefEcpm());
        }
    }

}
