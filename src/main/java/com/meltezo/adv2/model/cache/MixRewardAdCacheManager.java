/*
 * Plans how many new rewarded video ads to request from each ad platform, based on what the
 * bidding cache and the fallback cache in AdCacheManagerV2 already hold, and clears cached ads of
 * platforms that the remote config marks invalid. getAdTypePercentMap turns the free slots under
 * MAX_CACHE_SIZE into per-platform request counts, weighted by how many well-paid ads each
 * platform already has. getAdTypeMaxSize then reads one platform's count from that map. The
 * singleton, created lazily by its holder class, supplies MAX_CACHE_SIZE.
 */
package com.meltezo.adv2.model.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.util.AdLogger;
import ad.sdk.AdDataHelper;
import app.report.AdSession;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.BaseAdConfigEntity;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MixRewardAdCacheManager {

    private static final String TAG = "MixRewardAdCacheManager";

    /**
     * Read once when the singleton is built: 100 when no config is loaded yet, otherwise
     * adCacheMaxSize; later config changes do not update it.
     */
    private final int MAX_CACHE_SIZE = AdConfigData.getInstance().getConfig() == null ?
            100 : AdConfigData.getInstance().getConfig().adCacheMaxSize;

    /**
     * 混合池缓存数据
     */
    private final CopyOnWriteArrayList<CAdVideoData> rewardAdCacheList = new CopyOnWriteArrayList<>();

    /**
     * Counts ads below the ecpm threshold across every getAdTypePercentMap call; the shown code
     * never resets it.
     */
    private static long adNotAllocateCount;

    private MixRewardAdCacheManager() {
    }

    public static synchronized MixRewardAdCacheManager getInstance() {
        return MixRewardAdCacheManager.Holder.getInstance();
    }

    public static final class Holder {

        /**
         * Built when Holder is first loaded, which the JVM does once and thread-safely.
         */
        private final static MixRewardAdCacheManager INSTANCE = new MixRewardAdCacheManager();

        private Holder() {
        }

        public static MixRewardAdCacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 清理缓存
     * @param adCompanyName 平台类型
     */
    public static void tryClearCacheByAdType(@NonNull String adCompanyName) {
        int bidRemoveSize = 0;
        int fallRemoveSize = 0;
        BaseAdConfigEntity config = AdConfigData.getInstance().getConfig();
        // The platform must be listed in adInvalidRewardPlatforms; a missing config or an empty
        // list counts as a miss.
        boolean adConfigHitClearPlatform = config != null
                && config.adInvalidRewardPlatforms != null
                && !config.adInvalidRewardPlatforms.isEmpty()
                && config.adInvalidRewardPlatforms.contains(adCompanyName);
        // On a hit, matching ads are removed from both the bidding cache and the fallback cache,
        // and code 3212 reports each removed count; a miss only reports code 3211.
        if (adConfigHitClearPlatform){
            bidRemoveSize = BiddingCacheService.getInstance().removeBidVideoByType(adCompanyName);
            fallRemoveSize = AdCacheManagerV2.getInstance().removeCacheVideoByType(adCompanyName);
            new AdSession("clearAdCache")
                    .setCode(3212)
                    .setMsg("[clearCacheByAdType]" + "AdConfig 命中策略："
                            + "adInvalidRewardPlatforms=" + config.adInvalidRewardPlatforms.toString()
                            + ",adCompanyName=" + adCompanyName
                            + ",removedCount=" + (bidRemoveSize + fallRemoveSize)
                            + ",bidRemoveSize=" + bidRemoveSize
                            + ",fallRemoveSize=" + fallRemoveSize
                    )
                    .report();
        }else {
            new AdSession("clearAdCache")
                    .setCode(3211)
                    .setMsg("[clearCacheByAdType]"+ "AdConfig 未命中策略："
                            + "adInvalidRewardPlatforms=" + (config == null ? "null" : String.valueOf(config.adInvalidRewardPlatforms))
                            + ",adCompanyName=" + adCompanyName
                    )
                    .report();
        }
    }

    /**
     * 根据比例换算各个平台的需要请求数 (CSJ 广点通 快手 百度)
     */
    @Nullable
    public static HashMap<String, Integer> getAdTypePercentMap() {
        HashMap<String, Integer> hashMap = new HashMap<>();
        int csjCount = 0;
        int gdtCount = 0;
        int ksCount = 0;
        int baiduCount = 0;
        final List<CAdVideoData> list = new ArrayList<>();
        list.addAll(BiddingCacheService.getInstance().bidDataList);
        list.addAll(AdCacheManagerV2.getInstance().getAllCacheAdList());
        if (list.isEmpty()) {
            return null;
        }

        // Free slots left under MAX_CACHE_SIZE; a full or overfull cache returns null, as does an
        // empty one above.
        int totalRequestCount = getInstance().MAX_CACHE_SIZE - list.size();
        if (totalRequestCount <= 0) {
            return null;
        }

        // The request budget is twice the free slots but never below one fifth of the cached
        // count: with a maximum of 100 and 60 cached, 40 free slots give max(80, 12) = 80.
        totalRequestCount = Integer.max(totalRequestCount * 2, list.size() / 5);

        // Ads with coefEcpm at or above this percentile of all cached ads count toward a
        // platform's share; the rest only raise adNotAllocateCount.
        double allAdMinEcpm = AdCachePointer.getPercentileEcPmByAllCache(AdConfigData.getInstance().getConfig().adCacheAllocatePercent);

        for (CAdVideoData data : list) {
            String type = String.valueOf(data.getAdType());
            if (data.getConfig().getCoefEcpm() >= allAdMinEcpm) {
                // ks is tested first, so a type matched by several tests counts only for the first
                // match; types matching none are not counted anywhere.
                if (AdDataHelper.isKsType(type)) {
                    ksCount++;
                } else if (AdDataHelper.isCsjTypeCode(type)) {
                    csjCount++;
                } else if (AdDataHelper.isGdtBidType(type)){
                    gdtCount++;
                } else if (AdDataHelper.isBaiduType(type)){
                    baiduCount++;
                }
            }else {
                adNotAllocateCount++;
            }
        }

        //总数
        int totalCount = csjCount + gdtCount + ksCount + baiduCount;
        // With no qualifying ad from a known platform, there are no shares to divide.
        if (totalCount == 0) {
            return null;
        }

        // Each share is ceil(count / totalCount * budget): with csj 3, gdt 1 and a budget of 80,
        // csj gets 60 and gdt 20; rounding up can push the sum past the budget, since three
        // platforms with one ad each get 27 apiece, 81 in all.
        hashMap.put("csj", Math.ceil(csjCount * 1.0 / totalCount * totalRequestCount) > 0 ? (int) Math.ceil(csjCount * 1.0 / totalCount * totalRequestCount) : 0);
        hashMap.put("gdt", Math.ceil(gdtCount * 1.0 / totalCount * totalRequestCount) > 0 ? (int) Math.ceil(gdtCount * 1.0 / totalCount * totalRequestCount) : 0);
        hashMap.put("ks", Math.ceil(ksCount * 1.0 / totalCount * totalRequestCount) > 0 ? (int) Math.ceil(ksCount * 1.0 / totalCount * totalRequestCount) : 0);
        hashMap.put("baidu", Math.ceil(baiduCount * 1.0 / totalCount * totalRequestCount) > 0 ? (int) Math.ceil(baiduCount * 1.0 / totalCount * totalRequestCount) : 0);
        AdLogger.log(TAG + ",totalReqCount=" + totalRequestCount
                + ",totalCount=" + totalCount
                + ",csjCount=" + csjCount
                + ",gdtCount=" + gdtCount
                + ",ksCount=" + ksCount
                + ",baiduCount="+baiduCount
        );
        return hashMap;
    }

    /**
     * 获取广告类型对应可请求的缓存数量
     *
     * @param map         广告对应的可加载数量
     * @param companyName 厂商名
     */
    public static int getAdTypeMaxSize(@Nullable HashMap<String, Integer> map, @NonNull String companyName) {
        int maxSize;
        // A null or empty map gives 0, while a name matching no platform, or a platform key absent
        // from the map, gives -1; maps from getAdTypePercentMap always hold all four keys.
        if (map == null || map.isEmpty()) {
            return 0;
        } else {
            // Here csj is tested before gdt, ks and baidu, an order that differs from the ks-first
            // counting in getAdTypePercentMap.
            if (AdDataHelper.isCsjTypeCode(companyName)) {
                Integer integer = map.get("csj");
                maxSize = integer == null ? -1 : integer;
            } else if (AdDataHelper.isGdtBidType(companyName)){
                Integer integer = map.get("gdt");
                maxSize = integer == null ? -1 : integer;
            } else if (AdDataHelper.isKsType(companyName)) {
                Integer integer = map.get("ks");
                maxSize = integer == null ? -1 : integer;
            } else if (AdDataHelper.isBaiduType(companyName)) {
                Integer integer = map.get("baidu");
                maxSize = integer == null ? -1 : integer;
            } else {
                maxSize = -1;
            }
        }
        return maxSize;
    }

}
