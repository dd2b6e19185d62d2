/*
 * Finds or builds a Baidu rewarded-video ad object for loss reports, routes a video ad's result to
 * BaiduBaseReportService, and copies an ad's ecpm level back into its config. getBaiduObj first
 * scans AdDebugJson's video list for a type starting with 1099. If none is found, it builds a
 * request config from the first matching entry in adCfEcpmVoMap and creates a RewardVideoAd whose
 * listeners are all empty. reportToVideoBd treats types starting with 1099, 1289 or 1101 as wins
 * and all other types as losses reported to that object.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.ad.debug.AdDebugJson;

import java.util.List;
import java.util.Map;

import ad.sdk.AdSdkManager;

import ad.util.AdLogger;


public class BdRspService {
    /**
     * 获取百度激励广告obj 用于 竞败上报
     * @return
     */
    public static RewardVideoAd getBaiduObj() {
        List<CAdVideoData> all = AdDebugJson.getAllVideoList();
        for (CAdVideoData cAdVideoData : all) {
            String str = cAdVideoData.getAdType() + "";
            if (str != null && str.startsWith("1099")) {
                return (RewardVideoAd) cAdVideoData.getAdEntity();
            }
        }
        // The map's lists are searched in value order. The inner break only leaves the current
        // list, so the outer check is needed to stop at the first match.
        Map<?, List<AdCfVo>> acfsMap = AdConfigData.getInstance().getConfig().adCfEcpmVoMap;

        BaseAdRequestConfig mBaseAdRequestConfig = null;
        for (List<AdCfVo> adCfVoList : acfsMap.values()) {
            for (AdCfVo adCf : adCfVoList) {
                String str = adCf.getAdType() + "";
                if (str != null && str.startsWith("1099")) {
                    // The entry's ecpm is carried in the AdExt, and the ad page is fixed to
                    // "cache".
                    AdEntity.AdExt adExt = new AdEntity.AdExt(Double.valueOf(adCf.getEcpm().doubleValue()));
                    mBaseAdRequestConfig = new BaseAdRequestConfig.Builder()
                            .setAdId(adCf.getAdId())
                            .setAdType(adCf.getAdType())
                            .setAdPage("cache")
                            .setAdExt(adExt)
                            .setPositionId(adCf.getPosId())
                            .build();
                    break;
                }
            }
            if (mBaseAdRequestConfig != null) {
                break;
            }
        }
        RewardVideoAd rewardVideoAd = null;
        // With no matching entry, null is returned, and bdLost then skips the SDK call.
        if (mBaseAdRequestConfig != null) {
            System.currentTimeMillis();
            BidConfigObj bidConfigObj = new BidConfigObj();
            bidConfigObj.setAdId(mBaseAdRequestConfig.getAdid());
            bidConfigObj.setPosId(mBaseAdRequestConfig.getPosId());
            bidConfigObj.setAdType(mBaseAdRequestConfig.getAdType());

            // Every listener method is empty, so events from this object have no effect. The
            // object is created with the application context.
            rewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), mBaseAdRequestConfig.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, Map<String, Object> map) {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void playCompletion() {

                }

                @Override
                public void onAdSkip(float v) {

                }

                @Override
                public void onAdClose(float v) {

                }

                @Override
                public void onAdLoaded() {

                }
            }, false);


        }
        return rewardVideoAd;
    }

    //竞价结果上报
    public static void reportToVideoBd(CAdVideoData currentAdData) {
        try {
            String tt = "" + currentAdData.getAdType();
            if (tt != null && (tt.startsWith("1099") || tt.startsWith("1289") || tt.startsWith("1101"))) {
                BaiduBaseReportService.bdWin(currentAdData);
            } else {
                // Type 1099 selects the coefficient used in bdLost, so the loss price is the
                // current ad's adjusted ecpm divided by that coefficient.
                BaiduBaseReportService.bdLost(getBaiduObj(), 1099, currentAdData, "directWin");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed.
            AdLogger.error("adSdk 上报百度错误 ", e);
        }
    }

    public static void setRealPrice(CAdVideoData currentAdData) {

        String price = "";
        double ecpm = 0;
        // The two entity checks run independently. A blank level leaves ecpm at 0, a null level
        // throws at trim, and non-numeric text makes parseDouble throw NumberFormatException,
        // which is not caught here.
        if (currentAdData.getAdEntity() instanceof RewardVideoAd){
            price = ((RewardVideoAd) currentAdData.getAdEntity()).getECPMLevel();
            if (!price.trim().isEmpty()) {
                ecpm = Double.parseDouble(price);
            }
        }
        if (currentAdData.getAdEntity() instanceof ExpressInterstitialAd){
            price = ((ExpressInterstitialAd) currentAdData.getAdEntity()).getECPMLevel();
            if (!price.trim().isEmpty()) {
                ecpm = Double.parseDouble(price);
            }
        }

        // Dividing by 100 reverses the bid-report scaling, so a level of "2000" stores an ecpm of
        // 20.
        ecpm = DoubleUtil.getDoubleByFour(ecpm / 100);
        currentAdData.getConfig().setEcpm(ecpm);
        // Logs the raw level next to the adjusted ecpm, which is read after the update.
        AdLogger.debug("showSetRealPrice bd", "price:" + price + " |price:" + currentAdData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "bd price:" + price + " |price:" + currentAdData.getConfig().getCoefEcpm());
    }
}
