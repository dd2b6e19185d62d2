/*
 * Reports bidding results to rewarded-video ads of the RewardedVideoAd SDK type, and requests such
 * ads for bidding. aliLost and aliWin do nothing unless the CAdVideoData holds a RewardedVideoAd
 * entity. Prices sent to the SDK are ecpm values scaled by 100 and truncated to int.
 * sendVideoReard builds a request config from a BidConfigObj and starts a load. setRealPrice
 * divides the SDK's price by 100 and stores it as the config's ecpm.
 */
package com.meltezo.adv2.model.cache.bidding.ali;

import android.app.Activity;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.elravo.api.BiddingInfo;
import com.elravo.api.BiddingInfoList;
import com.elravo.api.RewardedVideoAd;

import ad.sdk.AdPlatformMapper;

import ad.util.AdLogger;


public class AliBidReqService {

    /**
     * 阿里竞败通知
     * @param currentAdData
     * @param winAdData
     * @param extraEffective
     * @param from
     */
    public static void aliLost(CAdVideoData currentAdData, CAdVideoData winAdData, boolean extraEffective, String from) {
        // The winner's coefficient-adjusted ecpm is divided by this ad's own coefficient, passed
        // through DoubleUtil.getDoubleByFour, scaled by 100 and truncated. For example, a winner
        // coefEcpm of 30 over a coef of 1.5 gives 20, which is sent as 2000.
        int winDcpmLevel = (int) (DoubleUtil.getDoubleByFour(winAdData.getConfig().getCoefEcpm() / currentAdData.getConfig().getCoef()) * 100);

        if (currentAdData.getAdEntity() instanceof RewardedVideoAd) {
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) currentAdData.getAdEntity();
            BiddingInfo info = BiddingInfo.newBuilder()
                    .setAdnName(AdPlatformMapper.platformNameOf(winAdData.getAdType()))
                    .setAdId("" + winAdData.getConfig().getAdid())
                    .setPrice(winDcpmLevel)
                    .setPlacementId(winAdData.getConfig().getPosId())
                    .setResult("1")
                    .build();
            // The same int price is passed as the loss price argument and inside the single
            // BiddingInfo entry, which carries the winner's platform name, ad id and placement.
            rewardedVideoAd.sendNotification(false, winDcpmLevel, 1, BiddingInfoList.newBuilder().add(info).build());
        }
    }

    /**
     * 阿里补录竞价结果
     * @param currentAdData
     */
    public static void aliWin(CAdVideoData currentAdData) {

        if (currentAdData.getAdEntity() instanceof RewardedVideoAd) {
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) currentAdData.getAdEntity();
            // Uses the original ecpm, not the coefficient-adjusted one, scaled by 100 and
            // truncated, so 12.345 is sent as 1234.
            int sendWinDcpm = (int) (currentAdData.getConfig().getOriginalEcpm() * 100);
            rewardedVideoAd.sendWinNotification(sendWinDcpm);// 上报竞胜
            AdLogger.info("adSdk ali bidding竞胜 bidEcpm hid:" +
                    currentAdData.getConfig().getHid() + "  " + sendWinDcpm + "@rankWinEcpm" + sendWinDcpm);
        }
    }

    /**
     * 阿里激励视频原数据
     * @param bidConfigObj
     * @param timeOut
     * @param adCallBack
     * @param activity
     */
    public static void sendVideoReard(BidConfigObj bidConfigObj, long timeOut,AdCallBack adCallBack, Activity activity) {
        // The ad page is fixed to "gdbidding" and an empty AdExt is attached before the slot
        // fields are copied from bidConfigObj. The bid adm is the ad type number as text.
        BaseAdRequestConfig mBaseAdRequestConfig = new BaseAdRequestConfig.Builder()
                .setAdPage("gdbidding").build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        mBaseAdRequestConfig.setAdExt(adExt);
        mBaseAdRequestConfig.setPosId(bidConfigObj.getPosId());
        mBaseAdRequestConfig.setAdid(bidConfigObj.getAdId());
        mBaseAdRequestConfig.setAdType(bidConfigObj.getAdType());
        mBaseAdRequestConfig.setBidAdm(bidConfigObj.getAdType() + "");
        // Loading is handed to CAdVideoAliReward together with adCallBack, so results arrive
        // through that callback and not from this method.
        CAdVideoAliReward mCAdVideoAliReward = new CAdVideoAliReward(activity, mBaseAdRequestConfig, adCallBack);
        mCAdVideoAliReward.loadAd();
    }

    /**
     * 阿里真实的ecpm
     * @param currentAdData
     */
    public static void setRealPrice(CAdVideoData currentAdData) {

        // Callers must pass data whose entity is a RewardedVideoAd, because any other entity type
        // makes this cast throw ClassCastException.
        RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) currentAdData.getAdEntity();
        double price = rewardedVideoAd.getPrice();
        // The SDK price is divided by 100, the reverse of the scaling used in the notifications,
        // so a price of 2000 stores an ecpm of 20.
        double ecpm = DoubleUtil.getDoubleByFour(price / 100);
        currentAdData.getConfig().setEcpm(ecpm);
        // The log and the hit event both record the raw SDK price next to the coefficient-adjusted
        // ecpm, which is read after the update.
        AdLogger.debug("showSetRealPrice ali", "price:" + price + " |price:" + currentAdData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "ali price:" + price + " |price:" + currentAdData.getConfig().getCoefEcpm());
    }
}
