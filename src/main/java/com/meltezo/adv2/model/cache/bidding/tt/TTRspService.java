/*
 * Handles bidding results for reward and full-screen video ads from the bytedance openadsdk
 * package. setRealPrice reads the ad's price into the config, and ttWin or ttLose reports the
 * outcome back to the ad object. Every method ignores ads of any other entity type.
 */
package com.meltezo.adv2.model.cache.bidding.tt;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.Map;

import ad.util.AdLogger;

import ad.sdk.AdDataHelper;

public class TTRspService {

    public static void setRealPrice(CAdVideoData data) {
        Map<String, Object> mediaExtraInfo = null;

        if (data.getAdEntity() instanceof TTRewardVideoAd) {
            mediaExtraInfo = ((TTRewardVideoAd) data.getAdEntity()).getMediaExtraInfo();
        } else if (data.getAdEntity() instanceof TTFullScreenVideoAd){
            mediaExtraInfo = ((TTFullScreenVideoAd) data.getAdEntity()).getMediaExtraInfo();
        }
        // Without extra info or a "price" entry, the config eCPM is left unchanged. The entry must
        // hold an Integer for the cast to succeed, and 250 becomes 2.5 before DoubleUtil rounding.
        if (mediaExtraInfo != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                int intPrice = (int) price;
                data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(intPrice / 100.0));
                AdLogger.debug("showSetRealPrice tt", "price:" + price + " |price:" + data.getConfig().getCoefEcpm());
                HitProperty.hit("showSetRealPrice").put("extend1", "tt price:" + price + " |price:" + data.getConfig().getCoefEcpm());
            }
        }

    }

    /**
     * @param data      竞价的广告
     * @param otherData 用于计算上报价格的广告
     * @param lossType  竞价失败的原因
     */
    public static void ttLose(CAdVideoData data, CAdVideoData otherData, TTLoseType lossType, Integer errCode, String errMsg) {
        // The reported price is the rival's coefficient-adjusted eCPM divided by this ad's
        // coefficient, times 100, so 30 / 1.5 * 100 = 2000. It stays 0 when there is no rival.
        double realPrice = 0;
        if (otherData != null) {
            realPrice = otherData.getConfig().getCoefEcpm() / data.getConfig().getCoef() * 100;
        }
        // A null errCode becomes the string "null". That string matches none of the prefixes
        // below, so the loser label stays empty unless AdDataHelper.isCsjTypeCode accepts it.
        String errCodeStr = String.valueOf(errCode);
        String loserBiddingAdn = "";
        String errCodeStrTemp = "" + errCodeStr;
        if (AdDataHelper.isCsjTypeCode(errCodeStrTemp)) {
            loserBiddingAdn = "csj";
        } else if (errCodeStrTemp.startsWith("1018")) {
            loserBiddingAdn = "ks";
        } else if (errCodeStrTemp.startsWith("1008") || errCodeStrTemp.startsWith("1072")) {
            loserBiddingAdn = "ylh";
        }
        if (data.getAdEntity() instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) data.getAdEntity()).loss(realPrice, lossType.desc, loserBiddingAdn);
        } else if (data.getAdEntity() instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) data.getAdEntity()).loss(realPrice, lossType.desc, loserBiddingAdn);
        }
    }

    public static void ttWin(CAdVideoData data) {
        if (data.getAdEntity() instanceof TTRewardVideoAd) {
            TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) data.getAdEntity();
            // The win price uses the original eCPM times 100, not the coefficient-adjusted value
            // that the loss report uses.
            ttRewardVideoAd.win(data.getConfig().getOriginalEcpm() * 100);
        } else if (data.getAdEntity() instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) data.getAdEntity();
            ttFullScreenVideoAd.win(data.getConfig().getOriginalEcpm() * 100);
        }
    }
}
