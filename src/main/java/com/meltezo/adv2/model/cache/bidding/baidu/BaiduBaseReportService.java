/*
 * Sends win and loss notifications to Baidu rewarded-video ads through the SDK's biddingSuccess
 * and biddingFail calls. Both methods build an ordered map and log the result callback. The map
 * holds a price scaled by 100 and rounded, the other ad's channel priority, a fixed ad kind, a
 * timestamp in seconds and a bid kind. bdLost prices the current ad against a coefficient looked
 * up by adType. bdWin prices the highest-ecpm ad from AdCacheManagerV2 against the current ad's
 * own coefficient.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;

import json.JsonParser2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ad.sdk.AdPlatformMapper;

import ad.util.AdLogger;

public class BaiduBaseReportService {

    public static void bdLost(RewardVideoAd rewardVideoAd, @AdType int adType, CAdVideoData currentAdData, String s) {

        // The adjusted ecpm is divided by the coefficient for adType, passed through
        // getDoubleByFour and scaled by 100. For example, 30 over 1.5 gives 20, which is reported
        // as 2000 after Math.round.
        double coefEcpm = currentAdData.getConfig().getCoefEcpm();
        double adTypeCoef = CoefTool.getCoef(adType);
        double bdEcpm = coefEcpm / adTypeCoef;
        double sddEcpm = DoubleUtil.getDoubleByFour(bdEcpm);
        sddEcpm = sddEcpm * 100;
        // 上报
        LinkedHashMap<String, Object> impressionMap = new LinkedHashMap<>();
        // 实际展现价格
        impressionMap.put("ecpm", Math.round(sddEcpm));//价格
        // adn and bid_t describe currentAdData, the ad that won against the ad being notified.
        impressionMap.put("adn", AdPlatformMapper.priorityOf(currentAdData.getAdType()));// 媒体方获胜渠道
        impressionMap.put("ad_t", 4);//视频
        impressionMap.put("ad_time", System.currentTimeMillis() / 1000);//时间戳
        // bid_t is 3 only when the bidding flag is exactly 1. A null flag or any other value gives
        // 1.
        if (currentAdData.getBiddingFlag() != null && currentAdData.getBiddingFlag() == 1){
            impressionMap.put("bid_t", 3);//竞价
        }else {
            impressionMap.put("bid_t", 1);//竞价
        }
        impressionMap.put("reason", "203");//竞败原因
        // When rewardVideoAd is null nothing is sent to the SDK, but the log line below still
        // runs.
        if (rewardVideoAd != null){
            rewardVideoAd.biddingFail(impressionMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean win, String msg, HashMap<String, Object> map) {
                    AdLogger.info("adSdk onBiddingResult-win: " + win + " msg信息：" + msg);
                }
            });
        }
        AdLogger.info("adSdk baidu上报 video " + JsonParser2.toJson(impressionMap) + " 失败 胜利方为 " + sddEcpm + " "+ currentAdData.getConfig().getPosId()
                + " " + currentAdData.getConfig().getAdid());
    }

    /**
     * 竞胜上报
     * @param currentAdData
     */
    public static void bdWin(CAdVideoData currentAdData) {
        RewardVideoAd rewardVideoAd = null;
        if (currentAdData.getAdEntity() instanceof RewardVideoAd){
            rewardVideoAd = (RewardVideoAd) currentAdData.getAdEntity();
        }
        if (rewardVideoAd == null){
            return;
        }

        try {
            // The highest-ecpm cached ad supplies the price reported as the losing bid. If there
            // is none, nothing is reported.
            CAdVideoData maxEcpmAd = AdCacheManagerV2.getInstance().getMaxEcpmAd();
            if (maxEcpmAd != null){
                LinkedHashMap<String, Object> impressionMap = new LinkedHashMap<>();
                // 获取竞败方实际ECPM（竞败方底价）
                double coefEcpm = maxEcpmAd.getConfig().getCoefEcpm();
                double adTypeCoef = currentAdData.getConfig().getCoef();
                double bdEcpm = coefEcpm / adTypeCoef;
                double sddEcpm = DoubleUtil.getDoubleByFour(bdEcpm);
                sddEcpm = sddEcpm * 100;

                // A price at or below zero is sent as 1, so the reported value is always at least
                // 1.
                impressionMap.put("ecpm", Math.round(sddEcpm <= 0 ? 1 : sddEcpm));
                impressionMap.put("adn", AdPlatformMapper.priorityOf(maxEcpmAd.getAdType()));// 媒体方获胜渠道
                impressionMap.put("ad_t", 4);//视频
                impressionMap.put("ad_time", System.currentTimeMillis() / 1000);//时间戳
                if (maxEcpmAd.getBiddingFlag() != null && maxEcpmAd.getBiddingFlag() == 1){
                    impressionMap.put("bid_t", 3);//竞价
                }else {
                    impressionMap.put("bid_t", 1);//竞价
                }

                rewardVideoAd.biddingSuccess(impressionMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean win, String msg, HashMap<String, Object> map) {
                        AdLogger.info("adSdk onBiddingResult-win: " + win + " msg信息：" + msg);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from reading the cache or calling the SDK is logged and swallowed, so
            // the caller never sees it.
            AdLogger.error("baidu回传第二竞价信息错误", e);
        }
    }
}
