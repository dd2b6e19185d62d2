/*
 * Keeps one process-wide list of interstitial bid ads and decides, for each interstitial request,
 * whether a cached bid ad or the caller's own ad is shown. insertBidCache sends a request for each
 * configured bid position through InsertAdEnCs. With no caller callback, the results are
 * deduplicated into bidDataList by addTTVideo. With a caller callback, the first loaded ad goes
 * straight back to the caller. getMaxEcpmInsert and getMaxEcpmInsertOnlyUseCache first drop
 * expired entries, then take the highest coefEcpm entry and compare it with the passed ad. They
 * deliver the winner to the callback and report wins and losses through InsertBidReport.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import app.ad.debug.AdDebugJson;
import json.JsonParser2;
import ad.util.AdLogger;
import app.util.ActivityUtil;
import ad.sdk.AdDataHelper;
import ad.util.PrefsHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 插屏广告竞价cache
 */
public class InsertBiddingService {


    /**
     * Walks the list from the tail so that removing index j does not shift entries still to be
     * visited. An entry expires when its age since getCreateTime is greater than the timeout for
     * its network. For example, with a timeout of 1,500,000 ms, an entry created 26 minutes ago
     * (1,560,000 ms) is dropped.
     */
    private void checkVideoTimeOut() {
        List<CAdData> biddingDataList = bidDataList;
        for (int j = biddingDataList.size() - 1; j >= 0; j--) {
            CAdData adData = biddingDataList.get(j);
            if (adData == null) {
                continue;
            }
            // The gdt timeout is the default for every non-TT entry, Ks and BD included. Only TT
            // entries use the separate ttTimeOut.
            boolean loss = (System.currentTimeMillis() - adData.getCreateTime() > gdtTimeOut);
            if (InsertUtils.isTT(adData)) {
                loss = (System.currentTimeMillis() - adData.getCreateTime() > ttTimeOut);
            }

            if (loss) {
                try {
                    if (InsertUtils.isTT(adData)) {
                        // A TT entry is reported lost with reason TimeOut, a null winner and price
                        // 0.
                        InsertBidReport.ttLost(adData, null, TTLoseType.TimeOut, 0);
                    } else if (!InsertUtils.isKs(adData) && InsertUtils.isGDT(adData)) {
                        if (adData.getAdEntity() instanceof RewardVideoAD) {
                            ((RewardVideoAD) adData.getAdEntity()).sendLossNotification(0, 10001, "1");
                        }

                        if (adData.getAdEntity() instanceof UnifiedInterstitialAD) {
                            ((UnifiedInterstitialAD) adData.getAdEntity()).sendLossNotification(0, 10001, "1");
                        }
                    }
                    // The remove is inside the try. If a report throws first, the entry stays in
                    // the list and is checked again on the next sweep.
                    bidDataList.remove(j);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * The defaults are in milliseconds: 25 minutes is 1,500,000 and 50 minutes is 3,000,000. init
     * replaces both with config values, so these defaults only apply before init runs.
     */
    private Long gdtTimeOut = 25 * 60 * 1000L;
    private Long ttTimeOut = 50 * 60 * 1000L;

    /**
     * Static and public, so every caller shares the same cache. CopyOnWriteArrayList lets the
     * removal loops below change the list without a ConcurrentModificationException from iterators
     * that are already open.
     */
    public static List<CAdData> bidDataList = new CopyOnWriteArrayList<>();
    private static InsertBiddingService instance;

    /**
     * Lazy singleton. Timeouts are read once, on first access, and are not refreshed later. The
     * activity is queried again for every bid request.
     */
    public static InsertBiddingService getInstance() {
        if (instance == null) {
            instance = new InsertBiddingService();
            instance.init();
        }
        return instance;
    }

    /**
     * 初始化配置
     */
    private void init() {
        // These config values are compared against millisecond differences in checkVideoTimeOut,
        // so they are treated as milliseconds.
        gdtTimeOut = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
        ttTimeOut = AdConfigData.getInstance().getConfig().ttTimeOut;

        // Takes the top activity at init time. getActivity queries the top activity again for
        // every bid request and keeps the last one found.
        activity = getActivity();
    }

    private Activity activity;

    /**
     * Returns the last non-null top activity seen. It is null only if no top activity has been
     * found since the service was created.
     */
    private Activity getActivity() {
        Activity top = ActivityUtil.getTopActivityInstance();
        if (top != null) {
            activity = top;
        }
        return activity;
    }

    /**
     * 获取竞价配置
     *
     * @return 竞价配置列表
     */
    private List<BidConfigObj> getEcpmBidCfg() {

        // When the config has no bid positions, it falls back to JSON saved under the "IST_IMG"
        // preference. The parsed list is written back into the config, so later calls skip the
        // parse. If the preference is empty too, the null or empty config list is returned as is.
        if (AdConfigData.getInstance().getConfig().istBidPos == null || AdConfigData.getInstance().getConfig().istBidPos.isEmpty()) {
            String cache = PrefsHelper.getString("IST_IMG");
            if (!TextUtils.isEmpty(cache)) {
                AdConfigData.getInstance().getConfig().istBidPos = JsonParser2.parseList(cache, BidConfigObj.class);
                AdLogger.log("adSdk 缓存替换 istBidPost " + cache);
            }
        }
        return AdConfigData.getInstance().getConfig().istBidPos;
    }

    /**
     * 插屏竞价，与竞价缓存中ecpm最高的广告比较
     */
    public void getMaxEcpmInsert(CAdData cAdData, String adPage, com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData> callBack) {
        // cAdData is the ad the caller already holds. With it, the cache can only replace it when
        // the cache bids higher. Without it, the method falls back to filling from the cache or
        // from a live bid.
        try {
            // Captured before the timeout sweep. It is 0.0 when no ad is passed and serves as the
            // second price given to sendBidSucPrice.
            double cur = cAdData == null ? 0.0 : cAdData.getConfig().getCoefEcpm();  //预缓存的广告ad
            checkVideoTimeOut();

            if (cAdData == null) {
                //先取all bid_cache ，看能不能填充广告位，如不能，会走request bid逻辑
                getMaxEcpmVideoCache(callBack, adPage);
            } else {
                // getMaxEcpmData also prunes the lower cache entries. It reports them lost against
                // whichever is higher: the cache maximum or cAdData.
                CAdData maxEcpmCache = getMaxEcpmData(cAdData);

                if (maxEcpmCache != null) {
                    if (maxEcpmCache.getConfig() != null && cAdData.getConfig() != null) {
                        // The cached winner takes over the page of the ad it would replace.
                        maxEcpmCache.getConfig().setAdPage(cAdData.getConfig().getAdPage());
                    }

                    //缓存ecpm更高时使用缓存广告
                    if (isBiddingMax(cAdData, maxEcpmCache.getConfig().getCoefEcpm())) {
                        // isBiddingMax is strictly greater-than, so a tie keeps the caller's ad.
                        // For example, cache 12.0 against ad 12.0 shows the ad.
                        AdLogger.log("adSdk 本次bidding cache 竞胜 " + maxEcpmCache.getConfig().getCoefEcpm());
                        callBack.onAdLoad(maxEcpmCache);
                        //上报win
                        win(maxEcpmCache);


                        // After a cache win, the entry leaves bidDataList so it cannot be shown
                        // twice. The displaced ad goes back to the head of the image cache
                        // manager's list for reuse.
                        sendBidSucPrice(maxEcpmCache, maxEcpmCache.getConfig().getCoefEcpm(), cur);

                        //从缓存列表移除广告
                        bidDataList.remove(maxEcpmCache);

                        //将需要覆盖的广告重新加入到缓存列表头部，以便下次复用
                        IstImageAdCacheManager.getInstance().readdToCacheListHead(cAdData);
                    } else {
                        // The cache entry is reported lost with tag "wf". It stays in bidDataList
                        // for later requests unless notRecoverLossAd says otherwise.
                        callBack.onAdLoad(cAdData);
                        lostWin(maxEcpmCache, cAdData, false, "wf");
                        AdLogger.log("adSdk 本次bidding cache：" + maxEcpmCache.getConfig().getCoefEcpm() + " 竞胜方为：" + cAdData.getConfig().getAdid() + "@" + cAdData.getConfig().getCoefEcpm());
                        //配置要求不回收竞败广告时从缓存移除
                        if (AdConfigData.getInstance().notRecoverLossAd()) {
                            bidDataList.remove(maxEcpmCache);
                        }
                    }

                } else {
                    callBack.onAdLoad(cAdData);
                }
            }
        } catch (Exception e) {
            AdLogger.log("adSdk ist istbid " + e.getMessage());
            if (AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    sw.toString();
                    pw.close();
                } catch (Exception pe) {
                }
            }
            // Any exception ends here. The caller's ad is delivered if there is one; otherwise the
            // callback gets a failure with code 1.
            callBck(cAdData, callBack, 1, e.getMessage());
        }
    }

    /**
     * 仅使用竞价缓存，与传入广告比较ecpm
     */
    public void getMaxEcpmInsertOnlyUseCache(@Nullable CAdData cAdData, String adPage, AdCallBack<CAdData> callBack) {
        // Never starts a new bid request. bidModel marks where an ad came from: 10 for the passed
        // ad, 1 for a cache entry. readdToCacheListHead relies on 1 to send an ad back into
        // bidDataList.
        try {
            checkVideoTimeOut();
            if (cAdData != null) {
                cAdData.setBidModel(10);
            }
            // getMaxEcpmDataV2 chooses through AdDataHelper.sortAdByEcpm and prunes nothing.
            // Trimming happens afterwards in removeByMaxBidCacheNum.
            CAdData maxEcpmCache = getMaxEcpmDataV2();
            if (maxEcpmCache != null) {
                maxEcpmCache.setBidModel(1);
            }

            if (maxEcpmCache != null && cAdData != null) {
                if (maxEcpmCache.getConfig() != null) {
                    // Both candidates get the requested page, whichever wins.
                    maxEcpmCache.getConfig().setAdPage(adPage);
                }
                if (cAdData.getConfig() != null) {
                    cAdData.getConfig().setAdPage(adPage);
                }
                double adEcpm = cAdData.getConfig().getCoefEcpm();
                double cacheEcpm = maxEcpmCache.getConfig().getCoefEcpm();
                // Strict comparison, so on a tie the passed ad wins. For example, cache 9.5
                // against ad 9.5 delivers cAdData and reports the cache entry lost with tag "wf".
                if (cacheEcpm > adEcpm) {
                    AdLogger.log("adSdk 本次bidding cache 竞胜 " + cacheEcpm);
                    callBack.onAdLoad(maxEcpmCache);
                    win(maxEcpmCache);
                    sendBidSucPrice(maxEcpmCache, cacheEcpm, adEcpm);
                    bidDataList.remove(maxEcpmCache);
                } else {
                    callBack.onAdLoad(cAdData);
                    lostWin(maxEcpmCache, cAdData, false, "wf");
                    AdLogger.log("adSdk 本次bidding cache：" + cacheEcpm + " 竞胜方为：" + cAdData.getConfig().getAdid() + "@" + adEcpm);
                }
                // Runs after either outcome. It trims the cache down to maxBidCacheNum using
                // maxEcpmCache's ecpm as the bar, and loss reports name the higher of the two ads.
                // If maxEcpmCache was already removed, the identity check inside skips it anyway.
                removeByMaxBidCacheNum(maxEcpmCache, cAdData);
            } else if (maxEcpmCache != null) {
                if (maxEcpmCache.getConfig() != null) {
                    maxEcpmCache.getConfig().setAdPage(adPage);
                }
                AdLogger.log("adSdk 本次bidding cache 竞胜 " + maxEcpmCache.getConfig().getCoefEcpm());
                callBack.onAdLoad(maxEcpmCache);
                win(maxEcpmCache);
                // With no competing ad, the second price is 0.0.
                sendBidSucPrice(maxEcpmCache, maxEcpmCache.getConfig().getCoefEcpm(), 0.0);
                bidDataList.remove(maxEcpmCache);
                removeByMaxBidCacheNum(maxEcpmCache, null);
            } else if (cAdData != null) {
                if (cAdData.getConfig() != null) {
                    cAdData.getConfig().setAdPage(adPage);
                }
                callBack.onAdLoad(cAdData);
                AdLogger.log("adSdk 本次bidding cache：0.0 竞胜方为：" + cAdData.getConfig().getAdid() + "@" + cAdData.getConfig().getCoefEcpm());
            } else {
                // Neither a cache entry nor a passed ad exists, so the caller gets a failure.
                callBck(null, callBack, 1, "无缓存数据");
            }
        } catch (Exception e) {
            AdLogger.log("adSdk ist istbid " + e.getMessage());
            callBck(cAdData, callBack, 1, e.getMessage());
        }
    }

    /**
     * 有广告时回调加载成功，否则回调失败
     */
    private void callBck(@Nullable CAdData cAdData, AdCallBack<CAdData> callBack, int code, String msg) {
        // code and msg only appear in the failure text. A non-null ad always counts as a
        // successful load.
        if (cAdData == null) {
            callBack.onAdFail("adSdk istbid 未填充 " + code + ",fail:" + msg);
        } else {
            callBack.onAdLoad(cAdData);
        }
    }

    /**
     * Returns element 0 of the sorted result and leaves bidDataList itself unchanged.
     */
    private CAdData getMaxEcpmDataV2() {

        if (bidDataList.isEmpty()) {
            return null;
        }
        List sortedBidDatas = AdDataHelper.sortAdByEcpm(bidDataList);
        return (CAdData) sortedBidDatas.get(0);
    }

    /**
     * Scans from element 0. Because the comparison is >=, a later entry with an equal ecpm
     * replaces the current maximum; for ecpm values [5, 8, 8] the entry at index 2 is chosen. Both
     * loops start at index 1, so element 0 is never pruned even when it is not the maximum.
     * Returns null only for an empty list. With a single entry, it is returned without pruning or
     * logging.
     */
    private CAdData getMaxEcpmData(@Nullable CAdData maxAdData) {

        List<CAdData> biddingDataList = bidDataList;
        if (biddingDataList != null && biddingDataList.size() > 0) {
            CAdData maxEcmpData = biddingDataList.get(0);

            List<CAdData> rmList = new ArrayList<>();

            boolean removeAll = false;
            // For example, with maxBidCacheNum 3 and 5 cached entries, removeAll is true and every
            // entry other than the maximum from index 1 on is dropped.
            if (biddingDataList.size() > AdConfigData.getInstance().getConfig().maxBidCacheNum) {
                removeAll = true;
            }

            if (biddingDataList.size() > 1) {
                for (int j = 1; j < biddingDataList.size(); j++) {
                    CAdData adData = biddingDataList.get(j);
                    if (adData.getConfig().getCoefEcpm() >= maxEcmpData.getConfig().getCoefEcpm()) {
                        maxEcmpData = adData;
                    }
                }

                for (int j = 1; j < biddingDataList.size(); j++) {
                    CAdData adData = biddingDataList.get(j);

                    if (adData != maxEcmpData && adData.getConfig().getCoefEcpm() <= maxEcmpData.getConfig().getCoefEcpm()) {
                        if (removeAll) {
                            rmList.add(adData);
                        } else {
                            // Below the size limit, only entries that are neither TT nor Ks are
                            // pruned. TT and Ks entries are kept for later rounds.
                            if (!(InsertUtils.isTT(adData))) {
                                if (!InsertUtils.isKs(adData)) {
                                    AdLogger.log("adSdk ist istbid cache：" + adData.getConfig().getCoefEcpm() + " 竞胜方为：" + maxEcmpData.getConfig().getAdid() + "@" + maxEcmpData.getConfig().getCoefEcpm());
                                    rmList.add(adData);
                                }
                            }
                        }
                    }
                }

                String adDebugJson = AdDebugJson.buildSortedDebugJson(biddingDataList);
                AdLogger.log("adSdk ist istbid 内存信息为：" + adDebugJson);

                CAdData maxData = maxEcmpData;

                // maxAdData replaces the cache maximum as the named winner only when it is
                // strictly higher. The log below still names the cache maximum.
                if (maxAdData != null && maxAdData.getConfig().getCoefEcpm() > maxEcmpData.getConfig().getCoefEcpm()) {
                    maxData = maxAdData;
                }

                for (CAdData adData : rmList) {
                    lostWin(adData, maxData, false, "bj");
                    AdLogger.log("adSdk 多pos本次bidding cache：" + adData.getConfig().getCoefEcpm() + " 竞胜方为：" + maxEcmpData.getConfig().getAdid() + "@" + maxEcmpData.getConfig().getCoefEcpm());
                    biddingDataList.remove(adData);
                }
            }
            return maxEcmpData;
        }
        return null;
    }

    private void removeByMaxBidCacheNum(@Nullable CAdData finalCAdData, @Nullable CAdData cAdDataMax) {
        // Needs a non-null reference entry. An empty cache needs no trimming.
        if (bidDataList.isEmpty() || finalCAdData == null) {
            return;
        }

        List<CAdData> biddingDataList = bidDataList;
        List<CAdData> rmList = new ArrayList<>();
        int size = biddingDataList.size();
        // Nothing is removed while the cache is within maxBidCacheNum. For example, 4 entries
        // against a limit of 4 return here.
        if (size <= AdConfigData.getInstance().getConfig().maxBidCacheNum) {
            return;
        }
        // A missing config on the reference ad makes it compare as ecpm 0.0 and adid 0. Then only
        // entries at or below 0.0 can be removed.
        double adEcpm = finalCAdData.getConfig() == null ? 0.0 : finalCAdData.getConfig().getCoefEcpm();
        int adid = finalCAdData.getConfig() == null ? 0 : finalCAdData.getConfig().getAdid();

        // Walks from the tail and collects the other entries with ecpm not above finalCAdData's
        // ecpm. It
        // stops once the remaining count fits. With size 6 and a limit of 4, at most 2 entries go.
        // If too few qualify, the cache stays over the limit.
        for (int i = size - 1; i >= 0; i--) {
            CAdData adData = biddingDataList.get(i);

            if (adData == finalCAdData || adData.getConfig() == null) {
                continue;
            }

            if (adData.getConfig().getCoefEcpm() <= adEcpm) {
                AdLogger.log("adSdk ist istbid cache：" + adData.getConfig().getCoefEcpm() + " 竞胜方为：" + adid + "@" + adEcpm);
                rmList.add(adData);
            }

            if (size - rmList.size() <= AdConfigData.getInstance().getConfig().maxBidCacheNum) {
                break;
            }
        }

        String adDebugJson = AdDebugJson.buildSortedDebugJson(biddingDataList);
        AdLogger.log("adSdk ist istbid 内存信息为：" + adDebugJson);

        CAdData maxAdData = finalCAdData;

        // Loss reports name the passed ad as the winner only when it beat the reference ecpm
        // strictly.
        if (cAdDataMax != null && cAdDataMax.getConfig().getCoefEcpm() > adEcpm) {
            maxAdData = cAdDataMax;
        }

        for (CAdData adData : rmList) {
            lostWin(adData, maxAdData, false, "bj");
            AdLogger.log("adSdk 多pos本次bidding cache：" + adData.getConfig().getCoefEcpm() + " 竞胜方为：" + adid + "@" + adEcpm);
            biddingDataList.remove(adData);
        }
    }

    /**
     * Entries are added in one of three ways, by network. A TT ad is deduplicated against TT
     * entries with the same adid and matching media extra id. Within such a match, entries whose
     * ecpm is not above the new ad are dropped, and any with a higher ecpm stop the new ad from
     * being added. A GDT ad keeps one entry per posId. Any other ad is appended unchecked.
     */
    private void addTTVideo(com.meltezo.base.sdk.ad.api.CAdData poolData) {

        try {
            boolean add = true;
            List<CAdData> tt = bidDataList;

            if (InsertUtils.isTT(poolData)) {
                List<CAdData> remove = new ArrayList<>();
                try {
                    String fromAd = AdDataHelper.getMediaExtraIdFromAd(poolData, "2");
                    for (int j = 0; j < tt.size(); j++) {
                        CAdData ttAdData = tt.get(j);
                        if (InsertUtils.isTT(ttAdData)) {
                            int ttAdid = ttAdData.getConfig().getAdid();
                            if (ttAdid == poolData.getConfig().getAdid()) {
                                //adid相同

                                String toAd = AdDataHelper.getMediaExtraIdFromAd(ttAdData, "1");

                                // For example, old ecpm 10 and new 12: the old entry is removed
                                // and the new one added. Old 15 and new 12: the new one is
                                // dropped. No loss is reported for TT duplicates.
                                if (toAd.equalsIgnoreCase(fromAd)) {
                                    //素材相同
                                    String adDebugJson = AdDebugJson.buildSortedDebugJson(bidDataList);
                                    AdLogger.log("移除csj bidding 重复数据 " + adDebugJson);
                                    if (ttAdData.getConfig().getCoefEcpm() <= poolData.getConfig().getCoefEcpm()) {
                                        //移除ecpm不高于新数据的旧数据
                                        remove.add(ttAdData);
                                        AdLogger.log("移除csj bidding 重复数据 " + j + " ecpm:" + ttAdData.getConfig().getCoefEcpm() + adDebugJson);
                                    } else {
                                        //not add
                                        add = false;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // If the scan throws, entries gathered up to that point are still removed, and
                    // the add still follows the current flag.
                    AdLogger.log("adSdk tt error" + e.getMessage());
                }
                if (!remove.isEmpty()) {
                    bidDataList.removeAll(remove);
                }
                if (add) {
                    bidDataList.add(poolData);
                    String adDebugJson = AdDebugJson.buildSortedDebugJson(bidDataList);
                    AdLogger.log("adSdk add bidding 内存信息为：" + adDebugJson);
                }
            } else if (InsertUtils.isGDT(poolData)) {
                //相同posId 仅存在ecpm最高的一条
                boolean up = true;
                List<CAdData> remove = new ArrayList<>();
                for (int k = 0; k < tt.size(); k++) {
                    if (InsertUtils.isGDT(bidDataList.get(k))) {
                        if (poolData.getConfig().getPosId().equalsIgnoreCase(bidDataList.get(k).getConfig().getPosId())) {

                            // Strictly greater replaces the existing entry and reports it lost
                            // with isStaticsClk true. On a tie or lower value, the incoming ad is
                            // reported lost and is not added. For example, both at 8.0 keep the
                            // old entry.
                            if (poolData.getConfig().getCoefEcpm() > bidDataList.get(k).getConfig().getCoefEcpm()) {
                                //ecpm更高
                                remove.add(bidDataList.get(k));
                                String adid = "add" + bidDataList.get(k).getConfig().getPosId() + " ctime:" + bidDataList.get(k).getCreateTime() + " ecpm:" + bidDataList.get(k).getConfig().getCoefEcpm()
                                        + "@" + poolData.getConfig().getPosId() + " ecpm:" + poolData.getConfig().getCoefEcpm() + " ctime:" + poolData.getCreateTime();
                                lostWin(bidDataList.get(k), poolData, true, (adid));
                                AdLogger.log("adSdk ist istbid 移除 gdt remove " + adid);
                            } else {
                                up = false;
                                String adid = "add" + poolData.getConfig().getPosId() + " ctime:" + poolData.getCreateTime() + " ecpm:" + poolData.getConfig().getCoefEcpm() + "@" + bidDataList.get(k).getConfig().getPosId() + " ecpm:" + bidDataList.get(k).getConfig().getCoefEcpm() + " ctime:" + bidDataList.get(k).getCreateTime();
                                lostWin(poolData, bidDataList.get(k), true, adid);
                                AdLogger.log("adSdk ist istbid gdt remove " + adid);
                            }
                        }
                    }
                }
                if (up) {
                    bidDataList.add(poolData);
                } else {
                    remove.add(poolData);
                }
                for (CAdData entry : remove) {
                    bidDataList.remove(entry);
                }
            } else {
                bidDataList.add(poolData);
            }
        } catch (Exception aException) {
            AdLogger.log("adSdk 添加对象异常 " );
        }
    }

    /**
     * 取竞价缓存中ecpm最高的广告填充，没有缓存时请求竞价
     *
     * @param fscb   回调
     * @param adPage 广告页面
     */
    private void getMaxEcpmVideoCache(com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData> fscb, String adPage) {
        // Expired entries are cleared first, so an outdated ad is never used as the fill.
        checkVideoTimeOut();

        //***bj获取最大ecpm；是否竞价cache
        CAdData maxEcpmCache = getMaxEcpmData(null);

        // A cache hit fills immediately and removes the entry. A miss asks for a live bid, and the
        // wrapping callback reports the win and the page.
        if (maxEcpmCache != null) {
            maxEcpmCache.getConfig().setAdPage(adPage);
            fscb.onAdLoad(maxEcpmCache);
            AdLogger.log("adSdk 本次bidding cache 打底填充 " + maxEcpmCache.getConfig().getCoefEcpm());
            win(maxEcpmCache);
            sendBidSucPrice(maxEcpmCache, maxEcpmCache.getConfig().getCoefEcpm(), 0.0);
            //从缓存列表移除广告
            bidDataList.remove(maxEcpmCache);
        } else {
            //没有竞价cache需要请求出价竞价
            com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData> cb = new com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData>() {
                @Override
                public void onAdLoad(CAdData o) {
                    fscb.onAdLoad(o);
                    AdLogger.log("adSdk 本次bidding cache request 打底填充 " + o.getConfig().getCoefEcpm());
                    //上报win
                    win(o);
                    o.getConfig().setAdPage(adPage);

                    sendBidSucPrice(o, o.getConfig().getCoefEcpm(), 0.0);
                }

                @Override
                public void onAdFail(String s) {
                    fscb.onAdFail("adSdk istbid 未填充 " + s);
                    // On failure, the image cache is checked and a nocacheReload round is started
                    // with no callback. Its results then only refill bidDataList.
                    IstImageAdCacheManager.getInstance().checkCacheNeedLoad();

                    //没有加载到广告，重新加载竞价缓存
                    insertBidCache(CacheEventType.nocacheReload, null);
                }
            };
            // insertBidCache acts only when isBidCache is 1 and requestBid is in bidLoadTypeList.
            // Otherwise it returns without calling cb.
            insertBidCache(CacheEventType.requestBid, cb);
        }
    }

    private static void sendBidSucPrice(CAdData cAdData, double win, Double second) {
        try {
            if (!InsertUtils.isTT(cAdData) && !InsertUtils.isKs(cAdData)) {
                InsertUtils.isGDT(cAdData);
            }
        } catch (Exception rr) {
        }
    }

    /**
     * 是否调用广告，以最后一条相同posId的缓存是否超过请求间隔为准
     *
     * @param obj 竞价配置
     * @return 是否请求
     */
    public boolean isReq(BidConfigObj obj) {
        // The result is decided by the last entry in list order that has the same posId, not by
        // the newest one. With no match, it is true. reqFre is in seconds; with reqFre 30, an
        // entry 20 s old blocks the request and one 40 s old allows it.
        String posId = obj.getPosId();
        boolean res = true;
        List<CAdData> ttDataLis = new ArrayList<>(bidDataList);
        for (CAdData data : ttDataLis) {
            if (posId.equalsIgnoreCase(data.getConfig().getPosId())) {
                if ((System.currentTimeMillis() - data.getCreateTime() > AdConfigData.getInstance().getConfig().reqFre * 1000)) {
                    res = true;
                } else {
                    res = false;
                }
            }
        }
        return res;
    }

    //批量调用竞价广告
    public void insertBidCache(CacheEventType type, com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData> adCallBack) {

        // Gated by config: bid caching must be on, and this event type must be in bidLoadTypeList.
        if (AdConfigData.getInstance().getConfig().isBidCache == 1 && AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(type.getValue())) {
            long currentTimeMillis = System.currentTimeMillis();

            // With a caller callback and a non-empty cache, the call is answered from the cache at
            // once. getMaxEcpmData also prunes the cache, and no request is sent.
            if (adCallBack != null && bidDataList != null && bidDataList.size() > 0) {
                //至少保证有1可用数据

                adCallBack.onAdLoad(getMaxEcpmData(null));
                return;
            }

            List<BidConfigObj> bidConfigObjs = getEcpmBidCfg();

            // Without positions, a caller gets a failure and the version config is reloaded. A
            // background refill with no callback just stops.
            if (bidConfigObjs == null || bidConfigObjs.isEmpty()) {
                if (adCallBack == null) {
                    return;
                }
                adCallBack.onAdFail("无bidConfigObj");
                AdVersionService.reloadVersion(true);
                return;
            }

            // Starts at the number of configured positions and counts down only on failures and
            // skips. Successes do not change it.
            AtomicInteger futureSize = new AtomicInteger(getFsize());
            if ((futureSize.get() <= 0) & (adCallBack != null)) {
                adCallBack.onAdFail("无istbidConfigObj");
                return;
            }

            // The caller's callback fires at most once: either on the first success, or with a
            // failure only after every position has failed or been skipped. For example, 3
            // positions with 2 skipped and 1 failed count 3 to 0 and produce one failure callback.
            final AtomicBoolean isCallAmic = new AtomicBoolean(false);
            System.currentTimeMillis();
            AdCallBack cb = new com.meltezo.base.sdk.ad.callback.AdCallBack<CAdData>() {
                @Override
                public void onAdLoad(CAdData poolData) {
                    try {
                        AdLogger.log("adSdk **** 插屏bidding拉取对象成功开始缓存 posid：" + poolData.getConfig().getPosId());
                        // Preparation errors are logged, and the ad is still delivered or cached.
                        // An ad handed to a caller has its cache flag turned back off.
                        poolData.setCache(true);
                        setRealPrice(poolData);
                        poolData.getConfig().setBidFlag(true);
                    } catch (Exception e) {
                        AdLogger.log("adSdk biderror " + e.getMessage());
                    }

                    if (adCallBack != null) {
                        if (!isCallAmic.get()) {
                            //只需返回1组广告即可
                            AdLogger.log("adSdk ist istbid 回调成功 " + isCallAmic.get());
                            isCallAmic.getAndSet(true);
                            poolData.setCache(false);
                            adCallBack.onAdLoad(poolData);
                        }
                    } else {
                        //竞价缓存
                        addTTVideo(poolData);
                        AdLogger.log("adSdk ist istbid cache size is " + bidDataList.size() + "@" + AdDebugJson.buildSortedDebugJson(bidDataList));
                    }
                }

                @Override
                public void onAdFail(String s) {
                    AdLogger.log("adSdk ist istbid **** bidding 加载失败：" + s);

                    if (futureSize.addAndGet(-1) <= 0) {
                        if ((adCallBack != null) && (!isCallAmic.get())) {
                            adCallBack.onAdFail("" + s);
                            isCallAmic.set(true);
                        }
                    }
                }
            };

            // Refreshes the activity for every round, keeping the previous one if no top activity
            // is found.
            Activity activity = getActivity();
            for (BidConfigObj obj : bidConfigObjs) {
                // With a caller callback, only positions with lowReq 1 are requested; a background
                // refill requests all of them. Either way, isReq throttles each posId by reqFre.
                // Skipped positions count as failures so the countdown can reach zero.
                if ((adCallBack == null || obj.getLowReq() == 1) && isReq(obj)) {
                    if (InsertUtils.isTT("" + obj.getAdType())) {
                        InsertAdEnCs.csTTInsert(obj, currentTimeMillis, cb, activity);
                    } else if (InsertUtils.isKs("" + obj.getAdType())) {
                        InsertAdEnCs.sendKsInsert(obj, currentTimeMillis, cb, activity);
                    } else if (InsertUtils.isGDT("" + obj.getAdType())) {
                        InsertAdEnCs.sendGdtInsert(obj, currentTimeMillis, cb, activity);
                    } else if (InsertUtils.isBD("" + obj.getAdType())) {
                        InsertAdEnCs.sendBdInsert(obj, currentTimeMillis, cb, activity);
                    }
                } else {
                    cb.onAdFail("skip posId " + obj.getPosId());
                }
            }
        }
    }

    public int getFsize() {
        // Also triggers the preference fallback in getEcpmBidCfg when the config has no positions.
        // Returns 0 for a null list.
        List<BidConfigObj> ecpmBidCfg = getEcpmBidCfg();
        int ret = 0;
        if (ecpmBidCfg != null) {
            ret = ecpmBidCfg.size();
        }
        return ret;
    }

    /**
     * 获取最大ecpm
     *
     * @return 缓存中最大的ecpm，无缓存时为0
     */
    public double getMaxEcpm() {
        // Uses strict greater-than, so the first of several tied entries is kept. Only reads and
        // logs, without pruning. Returns 0 for an empty cache.
        double ret = 0;
        List<CAdData> biddingDataList = bidDataList;
        if (biddingDataList != null && biddingDataList.size() > 0) {
            CAdData maxEcmp = biddingDataList.get(0);
            if (biddingDataList.size() > 1) {
                for (int j = 1; j < biddingDataList.size(); j++) {
                    CAdData adData = biddingDataList.get(j);
                    if (adData.getConfig().getCoefEcpm() > maxEcmp.getConfig().getCoefEcpm()) {
                        maxEcmp = adData;
                    }
                }
                String adDebugJson = AdDebugJson.buildSortedDebugJson(biddingDataList);
                AdLogger.log("adSdk ist istbid 内存信息为：" + adDebugJson);
            }
            ret = maxEcmp.getConfig().getCoefEcpm();
        }
        return ret;
    }

    /**
     * 是否竞价决策
     *
     * @param adData 要比较的广告
     * @param adEcpm 缓存广告的ecpm
     * @return adData为空或adEcpm更高时为true
     */
    private boolean isBiddingMax(CAdData adData, double adEcpm) {
        boolean isWin = true;  //***判断被给广告ecpm:adEcpm 与推送广告ecpm做对比
        if (adData == null) {
            //预缓存没有填充广告
            return isWin;
        }

        if (adEcpm > adData.getConfig().getCoefEcpm()) {
            isWin = true;
        } else {
            isWin = false;
        }
        return isWin;
    }

    /**
     * 竞胜上报
     *
     * @param cAdData 竞胜的广告
     */
    private void win(CAdData cAdData) {
        // Network checks run in order TT, Ks, GDT, BD. Only the first match reports, and any
        // exception is swallowed.
        try {
            if (InsertUtils.isTT(cAdData)) {
                InsertBidReport.ttWin(cAdData);
            } else if (InsertUtils.isKs(cAdData)) {
                InsertBidReport.ksWin(cAdData);
            } else if (InsertUtils.isGDT(cAdData)) {
                InsertBidReport.gdtWin(cAdData);
            } else if (InsertUtils.isBD("" + cAdData.getAdType())) {
                InsertBidReport.bdWin(cAdData);
            }
        } catch (Exception aE) {

        }
    }

    /**
     * 竞败上报
     *
     * @param cAdData      竞败的广告
     * @param finalCAdData 竞胜的广告
     * @param isStaticsClk 传给gdt和bd的上报
     */
    private void lostWin(CAdData cAdData, CAdData finalCAdData, boolean isStaticsClk, String res) {
        // Not wrapped in a try, so report errors reach the caller. For TT and GDT, the winner must
        // be non-null because its ad type is read. res and isStaticsClk only reach the GDT and BD
        // reports.
        if (InsertUtils.isTT(cAdData)) {
            InsertBidReport.ttLost(cAdData, finalCAdData, TTLoseType.NOTWIN, finalCAdData.getAdType());
        } else if (InsertUtils.isKs(cAdData)) {
            InsertBidReport.ksLost(cAdData, finalCAdData);
        } else if (InsertUtils.isGDT(cAdData)) {
            InsertBidReport.gdtLost(cAdData, finalCAdData, GdtLoseType.NOTWIN, finalCAdData.getAdType(),isStaticsClk, res);
        } else if (InsertUtils.isBD("" + cAdData.getAdType())) {
            InsertBidReport.bdLost(cAdData, finalCAdData, isStaticsClk, res);
        }
    }

    /**
     * 将广告重新加入到缓存列表头部
     */
    public void readdToCacheListHead(@Nullable CAdData cAdData) {
        //将需要覆盖的广告重新加入到缓存列表头部，以便下次复用
        if (cAdData == null) {
            AdLogger.log("[readdToCacheListHead]adSdk ist istbid reAddToCacheList cAdData is null");
            return;
        }

        // Ads marked bidModel 1 came from this cache and go back to index 0 of bidDataList, unless
        // already present. From index 0, getMaxEcpmData's pruning loops never remove them. Any
        // other ad is returned to the image cache manager.
        if (cAdData.getBidModel() == 1) {
            if (!bidDataList.contains(cAdData)) {
                bidDataList.add(0, cAdData);
                AdLogger.log("[readdToCacheListHead] after add size is " + bidDataList.size() + "@" + AdDebugJson.buildSortedDebugJson(bidDataList));
            } else {
                AdLogger.log("[readdToCacheListHead] 已存在，无需重复添加");
            }
            return;

        }
        IstImageAdCacheManager.getInstance().readdToCacheListHead(cAdData);
    }

    /**
     * 配置真实收益
     *
     * @param cAdData 广告
     */
    private void setRealPrice(CAdData cAdData) {
        // The checks are independent ifs, so an ad that matches more than one network gets each
        // price setter in turn.
        if (InsertUtils.isTT(cAdData)) {
            InsertRealPrice.setTTRealPrice(cAdData);
        }
        if (InsertUtils.isKs(cAdData)) {
            InsertRealPrice.setkSRealPrice(cAdData);
        }

        if (InsertUtils.isBD("" + cAdData.getAdType())) {
            InsertRealPrice.setBDRealPrice(cAdData);
        }

        if (InsertUtils.isGDT(cAdData)) {
            InsertRealPrice.setGDTRealPrice(cAdData);
        }
    }
}
