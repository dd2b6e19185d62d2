/*
 * Reloads the ad configuration, optionally clearing the ad, bidding and plan caches first, and
 * reports each attempt as a "reloadVersion" hit.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;

import ad.util.AdLogger;
import core.AdPlanCache;

public class AdVersionService {
    public static void reloadVersion(boolean forceSkip){
        try {
            // The hit records the current time and one of two fixed labels, chosen by forceSkip.
            HitProperty.hit("reloadVersion").put("extend1", System.currentTimeMillis()).put("extend4", forceSkip ? "\u5f3a\u5236\u5237\u65b0" : "\u975e\u5f3a\u5236\u5237\u65b0").send();
            // Only a forced reload clears the three caches, and it clears them before
            // initConfig(true) runs.
            if (forceSkip) {
                AdCacheManagerV2.getInstance().init(true);
                BiddingCacheService.getInstance().clearBiddMp();
                AdPlanCache.getInstance().clearCache();
            }

            AdLogger.debug("adSdk reload 开始 当前 version "  + AdConfigData.getInstance().getConfig().playVersion);
            AdConfigData.getInstance().initConfig(true);
        } catch (Exception e) {
            AdLogger.debug("adSdk reload 失败" + e.getMessage());
        }


    }
}
