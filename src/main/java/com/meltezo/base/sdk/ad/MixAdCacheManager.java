package com.meltezo.base.sdk.ad;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.List;

/**
 * Works on both reward-video caches together: the bidding pool and the waterfall pre-cache.
 */
public class MixAdCacheManager {
    private static final MixAdCacheManager instance = new MixAdCacheManager();

    private MixAdCacheManager() {
    }

    public static MixAdCacheManager getInstance() {
        return instance;
    }

    /**
     * Takes a video that can no longer be shown out of whichever cache holds it, so that the next
     * load gets another one.
     */
    public void removeInvalidData(CAdVideoData data) {
        BiddingCacheService.getInstance().bidDataList.remove(data);
        List<CAdVideoData> cached = AdCacheManagerV2.getInstance().getVideoCacheMapList().get(data.getConfig().getAdType());
        if (cached != null) {
            cached.remove(data);
        }
    }
}
