package com.meltezo.adv2.model.cache.bidding.sig;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * Sigmob bidding result: when a video from another network is taken, each cached Sigmob bid is
 * reported as lost with the winner's price.
 */
public class SegmbRspService {
    public static void segLose(CAdVideoData winner) {
        if (winner == null || winner.getAdEntity() instanceof WindRewardVideoAd) {
            return;
        }
        for (CAdVideoData data : BiddingCacheService.getInstance().bidDataList) {
            if (data.getAdEntity() instanceof WindRewardVideoAd) {
                HitProperty.hit("AdData")
                        .put("ad_action", "segLose")
                        .put("pos_id", data.getConfig().getPosId())
                        .put("ad_type", data.getAdType())
                        .put("extend1", winner.getConfig().getCoefEcpm())
                        .send();
            }
        }
    }
}
