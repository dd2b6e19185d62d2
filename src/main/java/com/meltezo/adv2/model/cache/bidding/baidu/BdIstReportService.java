/*
 * Sends win and loss notifications to ExpressInterstitialAd interstitial ads. The candidate pool
 * is a fresh list that joins InsertBiddingService's bid data with the values of
 * IstImageAdCacheManager.videoCacheMap. getBaiduIstObj first looks in that pool for an ad whose
 * type, as text, starts with 1101. If none is found it may build a new ExpressInterstitialAd from
 * the cache configs or from the configured istBidPos list. istBdRpt routes the current ad: types
 * starting with 1101 go to bdIstWin, and all others go to bdLost.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.ICAdData;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import json.JsonParser2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ad.sdk.AdPlatformMapper;
import ad.sdk.AdSdkManager;

import ad.util.AdLogger;

public class BdIstReportService {

    /**
     * Searches getBdList and allows the fallback of building a new ad object.
     */
    public static ExpressInterstitialAd getBaiduIstObj() {
        return getBaiduIstObj(getBdList(), false);
    }
    /**
     * Returns the entity of the first list entry whose type starts with 1101, cast to
     * ExpressInterstitialAd. If there is no such entry and b is true, it returns null without
     * building anything.
     */
    public static ExpressInterstitialAd getBaiduIstObj(List<CAdData> dataList, boolean b) {
        for (CAdData cAdData : dataList) {
            String str = cAdData.getAdType() + "";
            if (str != null && str.startsWith("1101")) {
                return (ExpressInterstitialAd)cAdData.getAdEntity();
            }
        }
        if (b){
            return null;
        }

        // Fallback order is the cache config keys first, in the map's iteration order, then the
        // istBidPos entries. The first type starting with 1101 supplies the slot id for a new
        // object built with the application context. If neither source has such a type, null is
        // returned.
        AbstractMap<Integer, AdConfig.CacheConfig> acfsMap = (AbstractMap<Integer, AdConfig.CacheConfig>) IstImageAdCacheManager.getInstance().getCacheConfigs();
        ExpressInterstitialAd obj = null;
        for (Integer adType : acfsMap.keySet()) {
            String tt = adType + "";
            if (tt != null && tt.startsWith("1101")) {
                obj = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(),IstImageAdCacheManager.getInstance().getCacheConfigs().get(adType).posId);
                break;
            }
        }
        List<BidConfigObj> bidPosList = AdConfigData.getInstance().getConfig().istBidPos;
        if (obj == null) {
            //百度插屏
            for (BidConfigObj adCf : bidPosList) {
                String str = adCf.getAdType() + "";
                if (str != null && str.startsWith("1101")) {
                    obj = new ExpressInterstitialAd(AdSdkManager.getInstance().getApplication(), adCf.getPosId());
                    break;
                }
            }
        }
        return obj;
    }

    /**
     * 百度插屏竞胜通知
     * @param currentAdData
     */

    public static void bdIstWin(CAdData currentAdData) {//当前胜出广告，得到下家价格
        // Stays null when the current entity is not an ExpressInterstitialAd. In that case the
        // price is computed but nothing is sent or logged.
        ExpressInterstitialAd rewardVideoAd = null;
        if (currentAdData.getAdEntity() instanceof ExpressInterstitialAd){
            rewardVideoAd = (ExpressInterstitialAd) currentAdData.getAdEntity();
        }

        try {
            List<CAdData> bdList = getBdList();
            if (bdList != null && bdList.size() > 0){
                // Only the first entry of the joined list supplies the losing price, so bid data
                // comes before cache values. No sort or search is done here.
                ICAdData maxEcpmAd = bdList.get(0);
                // The adjusted ecpm is multiplied by 100 and truncated by intValue, with no
                // coefficient division, so 12.345 becomes 1234.
                double coefEcpm = maxEcpmAd.getConfig().getCoefEcpm() * 100;//竞败方底价
                Integer biddingStatus = new Double(coefEcpm).intValue();

                LinkedHashMap impressionMap = new LinkedHashMap();
                impressionMap.put("ecpm", biddingStatus);//价格
                impressionMap.put("adn", AdPlatformMapper.priorityOf(maxEcpmAd.getAdType()));// 媒体方获胜渠道
                impressionMap.put("ad_t", 4);
                impressionMap.put("ad_time", System.currentTimeMillis() / 1000);//时间戳，秒
                // bid_t is 3 only when the config's bid flag is true. A null or false flag gives
                // 1.
                if (maxEcpmAd.getConfig().getBidFlag() != null && maxEcpmAd.getConfig().getBidFlag()){
                    impressionMap.put("bid_t", 3);//竞价
                }else {
                    impressionMap.put("bid_t", 1);//竞价
                }
                if (rewardVideoAd != null){
                    rewardVideoAd.biddingSuccess(impressionMap, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean win, String msg, HashMap<String, Object> map) {

                        }
                    });
                    AdLogger.info("adSdk baidu上报 ist " + JsonParser2.toJson(impressionMap) + " 获胜方 " + biddingStatus + " "+ currentAdData.getConfig().getPosId()
                            + " " + currentAdData.getConfig().getAdid());
                }

            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed.
            AdLogger.error("baidu回传第二竞价信息错误", e);
        }
    }

    /**
     * Sends a loss, with reason 203, to whatever object getBaiduIstObj finds or builds. The
     * winning price is the current ad's adjusted ecpm multiplied by 100 and truncated.
     */
    public static void bdLost(CAdData currentAdData, String adType) {
        ExpressInterstitialAd baiduIstObj = getBaiduIstObj();

        if (baiduIstObj != null){
            double coefEcpm = currentAdData.getConfig().getCoefEcpm() * 100;//本方最高价格
            Integer biddingStatus = new Double(coefEcpm).intValue();

            LinkedHashMap impressionMap = new LinkedHashMap();
            impressionMap.put("ecpm", biddingStatus);//价格
            impressionMap.put("adn", AdPlatformMapper.priorityOf(currentAdData.getAdType()));// 媒体方获胜渠道
            impressionMap.put("ad_t", 4);
            impressionMap.put("ad_time", System.currentTimeMillis() / 1000);//时间戳
            if (currentAdData.getConfig().getBidFlag() != null && currentAdData.getConfig().getBidFlag()){
                impressionMap.put("bid_t", 3);//竞价
            }else {
                impressionMap.put("bid_t", 1);//竞价
            }
            impressionMap.put("reason", "203");//竞败原因
            baiduIstObj.biddingFail(impressionMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean win, String msg, HashMap<String, Object> map) {

                }
            });
            AdLogger.info("adSdk baidu上报 ist  " + JsonParser2.toJson(impressionMap) + " 失败 胜利方为 "
                    + currentAdData.getConfig().getCoefEcpm() * 100 + " "+ currentAdData.getConfig().getPosId()
                    + " " + currentAdData.getConfig().getAdid());
        }else {
            // This runs when neither the pool nor the configs hold a type starting with 1101.
            AdLogger.info("adSdk baidu上报 ist 对象为空 " );
        }
    }

    /**
     * Bid data entries come first, then cache values in the map's iteration order. Callers that
     * read index 0 therefore get a bid-data entry whenever one exists.
     */
    public static List<CAdData> getBdList () {
        // 复制一份，避免向共享的竞价列表中重复追加缓存数据
        List<CAdData> map = new ArrayList<>(InsertBiddingService.getInstance().bidDataList);
        map.addAll(IstImageAdCacheManager.videoCacheMap.values());
        return map;
    }

    //调用报错上报baidu
    public static void istBdRpt(CAdData rewardAd) {
        try {
            String tt = "" + rewardAd.getAdType();
            // The current ad's own type decides the direction: a type starting with 1101 is
            // reported as a win, and any other type is reported as a loss.
            if (tt != null && tt.startsWith("1101")) {
                bdIstWin(rewardAd);
            } else {
                bdLost(rewardAd, "bdlost");
            }
        } catch (Exception e) {
            // Failures in either path are logged, not rethrown.
            AdLogger.error("adSdk 报错上报baidu ", e);
        }



    }
}
