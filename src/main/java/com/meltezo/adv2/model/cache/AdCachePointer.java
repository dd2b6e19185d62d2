package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where a price stands among all cached reward videos (bidding and waterfall).
 */
public final class AdCachePointer {
    private AdCachePointer() {
    }

    /**
     * The coefficient eCPM at the given percentile (0-100) of all cached reward videos, counted
     * from the lowest: 0 gives the lowest, 100 the highest; 0 when nothing is cached.
     */
    public static double getPercentileEcPmByAllCache(int percent) {
        List<Double> ecpms = new ArrayList<>();
        List<CAdVideoData> all = new ArrayList<>(BiddingCacheService.getInstance().bidDataList);
        all.addAll(AdCacheManagerV2.getInstance().getAllCacheAdList());
        for (CAdVideoData data : all) {
            ecpms.add(data.getConfig().getCoefEcpm());
        }
        if (ecpms.isEmpty()) {
            return 0;
        }
        Collections.sort(ecpms);
        int p = Math.max(0, Math.min(100, percent));
        return ecpms.get((int) Math.floor(p / 100.0 * (ecpms.size() - 1)));
    }
}
