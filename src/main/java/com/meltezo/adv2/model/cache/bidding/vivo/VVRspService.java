/*
 * Reads the vivo rewarded-video bid price into the config and sends win or loss notices back to
 * the ad. Every method casts the entity to UnifiedVivoRewardVideoAd without checking its type, so
 * it must be one.
 */
package com.meltezo.adv2.model.cache.bidding.vivo;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import ad.util.AdLogger;

public class VVRspService {
    public static void setRealPrice(CAdVideoData data) {
        int price = ((UnifiedVivoRewardVideoAd) data.getAdEntity()).getPrice();
        data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100.0));
        AdLogger.debug("showSetRealPrice vivo", "price:" + price + " |price:" + data.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "vivo price:" + price + " |price:" + data.getConfig().getCoefEcpm());
    }

    public static void vvLose(CAdVideoData data, CAdVideoData otherData, TTLoseType lossType, String acID) {
        UnifiedVivoRewardVideoAd ad = (UnifiedVivoRewardVideoAd) data.getAdEntity();
        double realPrice = 0;
        if (otherData != null) {
            // The rival price is its adjusted eCPM divided by this ad's coefficient, rounded by
            // DoubleUtil, then multiplied by 100. intValue later truncates any fraction, so
            // 1999.99 is sent as 1999.
            realPrice = DoubleUtil.getDoubleByFour(otherData.getConfig().getCoefEcpm() / data.getConfig().getCoef()) * 100;
        }
        // Only NOTWIN (code 1) and TimeOut (code 2) send a notice. Other loss types send nothing.
        if (TTLoseType.NOTWIN.equals(lossType)) {
            ad.sendLossNotification(1, new Double(realPrice).intValue(), 10, "");
        } else if (TTLoseType.TimeOut.equals(lossType)) {
            ad.sendLossNotification(2, new Double(realPrice).intValue(), 10, "");
        }
    }

    public static void vvWin(CAdVideoData data) {
        ((UnifiedVivoRewardVideoAd) data.getAdEntity()).sendWinNotification(0);
    }
}
