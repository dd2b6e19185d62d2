package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.ali.AliBidReqService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.tanx.TanxBidService;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTRspService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ad.manager.AdSkipManager;
import ad.sdk.AdDataHelper;
import app.report.AdSession;
import app.util.ActivityUtil;

/**
 * The reward-video bidding cache, the video side of InsertBiddingService: it requests the bidding
 * positions of the config (gdtBidPos), prices each answer from its SDK and keeps it in bidDataList;
 * a video request gets the best of this cache and the waterfall cache (AdCacheManagerV2), a cached
 * bid winning only when strictly higher; the loser gets the SDK's loss notice and the winner its
 * win notice.
 */
public class BiddingCacheService {
    private static final BiddingCacheService instance = new BiddingCacheService();
    public final List<CAdVideoData> bidDataList = new CopyOnWriteArrayList<>();

    public static BiddingCacheService getInstance() {
        return instance;
    }

    /**
     * Requests the bidding positions when the config caches bids for this event; with onlyStale
     * only positions not requested within reqFre seconds. The first answer goes to the callback
     * (when one is given), the others to the cache; the callback hears one failure when all fail.
     */
    public void toGetGdtCache(CacheEventType type, boolean onlyStale, AdCallBack<CAdVideoData> callBack) {
        List<BidConfigObj> bidConfigs = AdConfigData.getInstance().getConfig().gdtBidPos;
        if (AdConfigData.getInstance().getConfig().isBidCache != 1
                || !AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(type.getValue())
                || bidConfigs == null || bidConfigs.isEmpty()) {
            if (callBack != null) {
                callBack.onAdFail("无缓存数据");
            }
            return;
        }
        final AtomicInteger pending = new AtomicInteger(bidConfigs.size());
        final AtomicBoolean answered = new AtomicBoolean(callBack == null);
        AdCallBack<CAdVideoData> onEach = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                setRealPrice(ad);
                ad.getConfig().setBidFlag(true);
                ad.setBidModel(1);
                if (answered.compareAndSet(false, true)) {
                    ad.setCache(false);
                    callBack.onAdLoad(ad);
                } else {
                    ad.setCache(true);
                    bidDataList.add(ad);
                }
            }

            @Override
            public void onAdFail(String msg) {
                if (pending.decrementAndGet() <= 0 && answered.compareAndSet(false, true)) {
                    callBack.onAdFail(msg);
                }
            }
        };
        Activity activity = ActivityUtil.getTopActivityInstance();
        for (BidConfigObj obj : bidConfigs) {
            if (onlyStale && !isReq(obj)) {
                onEach.onAdFail("requested lately");
                continue;
            }
            String code = String.valueOf(obj.getAdType());
            if (AdDataHelper.isAdType1500(code)) {
                TanxBidService.sendVideoReward(obj, System.currentTimeMillis(), onEach);
            } else if (code.startsWith("1104")) {
                AliBidReqService.sendVideoReard(obj, System.currentTimeMillis(), onEach, activity);
            } else {
                BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("gdbidding").build();
                config.setAdExt(new AdEntity.AdExt());
                config.setPosId(obj.getPosId());
                config.setAdid(obj.getAdId());
                config.setAdType(obj.getAdType());
                config.setBidAdm(code);
                BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config, onEach);
            }
        }
    }

    private boolean isReq(BidConfigObj obj) {
        for (CAdVideoData data : bidDataList) {
            if (obj.getPosId() != null && obj.getPosId().equals(data.getConfig().getPosId())
                    && System.currentTimeMillis() - data.getCreateTime() <= AdConfigData.getInstance().getConfig().reqFre * 1000L) {
                return false;
            }
        }
        return true;
    }

    private void setRealPrice(CAdVideoData ad) {
        if (AdDataHelper.isCsjAd(ad)) {
            TTRspService.setRealPrice(ad);
        } else if (AdDataHelper.isVvAd(ad)) {
            VVRspService.setRealPrice(ad);
        } else if (AdDataHelper.isAliAd(ad)) {
            AliBidReqService.setRealPrice(ad);
        } else if (AdDataHelper.is1500Ad(ad)) {
            TanxBidService.setRealPrice(ad);
        } else if (AdDataHelper.isBaiduAd(ad)) {
            BdRspService.setRealPrice(ad);
        }
    }

    /**
     * Hands the best cached video to the callback (the bidding one only when strictly higher than
     * the waterfall's; with a skip config, the best one that AdSkipManager lets through), taking it
     * out of its cache; with nothing cached it requests the bidding positions and refills the
     * waterfall cache.
     */
    public void getMaxEcpmVideo(String adPage, AdSession adSession, AdCallBack<CAdVideoData> callBack) {
        CAdVideoData bid = getMaxEcpmBid();
        CAdVideoData fall = AdCacheManagerV2.getInstance().getMaxEcpmAd();
        if (bid == null && fall == null) {
            adSession.appendPath("noCache").setCodeAndMessage(2010, "no cached video").report();
            AdCacheManagerV2.startExpToLoad(CacheEventType.nocacheReload);
            toGetGdtCache(CacheEventType.nocacheReload, false, callBack);
            return;
        }
        CAdVideoData winner = bid != null && (fall == null || bid.getConfig().getCoefEcpm() > fall.getConfig().getCoefEcpm()) ? bid : fall;
        if (AdSkipManager.getInstance().hasSkipConfig()) {
            // Waterfall first, so that it keeps winning ties; the skip manager takes the first one
            // in eCPM order whose platform is past its exposure limit.
            List<CAdVideoData> candidates = new ArrayList<>(AdCacheManagerV2.getInstance().getAllCacheAdList());
            candidates.addAll(bidDataList);
            candidates.removeIf(data -> !data.isAdEntityValid());
            candidates.sort((a, b) -> Double.compare(b.getConfig().getCoefEcpm(), a.getConfig().getCoefEcpm()));
            CAdVideoData pick = AdSkipManager.getInstance().pickSkippableAd(candidates);
            winner = pick == null ? winner : pick;
        }
        CAdVideoData loser;
        if (bidDataList.contains(winner)) {
            loser = fall;
            bidDataList.remove(winner);
        } else {
            loser = bid;
            List<CAdVideoData> list = AdCacheManagerV2.getInstance().getVideoCacheMapList().get(winner.getConfig().getAdType());
            if (list != null) {
                list.remove(winner);
            }
        }
        winner.getConfig().setAdPage(adPage);
        winner.setAdSession(adSession);
        callBack.onAdLoad(winner);
        win(winner);
        if (loser != null && loser == bid) {
            lose(loser, winner);
            if (AdConfigData.getInstance().notRecoverLossAd()) {
                bidDataList.remove(loser);
            }
        }
    }

    private CAdVideoData getMaxEcpmBid() {
        CAdVideoData max = null;
        for (CAdVideoData data : bidDataList) {
            if (!data.isAdEntityValid()) {
                bidDataList.remove(data);
            } else if (max == null || data.getConfig().getCoefEcpm() > max.getConfig().getCoefEcpm()) {
                max = data;
            }
        }
        return max;
    }

    private void win(CAdVideoData ad) {
        if (AdDataHelper.isCsjAd(ad)) {
            TTRspService.ttWin(ad);
        } else if (AdDataHelper.isVvAd(ad)) {
            VVRspService.vvWin(ad);
        } else if (AdDataHelper.isAliAd(ad)) {
            AliBidReqService.aliWin(ad);
        }
    }

    private void lose(CAdVideoData ad, CAdVideoData winner) {
        if (AdDataHelper.isCsjAd(ad)) {
            TTRspService.ttLose(ad, winner, TTLoseType.NOTWIN, winner.getAdType(), "");
        } else if (AdDataHelper.isVvAd(ad)) {
            VVRspService.vvLose(ad, winner, TTLoseType.NOTWIN, "");
        } else if (AdDataHelper.isAliAd(ad)) {
            AliBidReqService.aliLost(ad, winner, false, "bj");
        }
    }

    /** Puts a video back at the head of the bidding cache (it was picked and not shown). */
    public void readdToCacheListHead(CAdVideoData ad) {
        if (ad != null && !bidDataList.contains(ad)) {
            bidDataList.add(0, ad);
        }
    }

    public void clearBiddMp() {
        bidDataList.clear();
    }

    public double getMaxEcpm() {
        CAdVideoData max = getMaxEcpmBid();
        return max == null ? 0 : max.getConfig().getCoefEcpm();
    }

    /** Drops the cached bids of one platform ("csj", "gdt", "ks", "baidu"); gives how many. */
    public int removeBidVideoByType(String platformName) {
        int removed = 0;
        for (CAdVideoData data : bidDataList) {
            if (platformName.equals(AdDataHelper.getPlatformName(data.getAdType()))) {
                bidDataList.remove(data);
                removed++;
            }
        }
        return removed;
    }
}
