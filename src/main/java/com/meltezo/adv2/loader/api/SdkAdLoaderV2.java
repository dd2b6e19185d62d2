/*
 * Loads splash, interstitial (insert) and rewarded-video ads by wrapping each caller callback in
 * one that stamps load time and hid, reports hits or AdSession steps, and clears the matching
 * AdSdkManager load flag before forwarding. Splash loading first uses the plan cached in
 * AdPlanCache and otherwise fetches one through SplashAdCacheManager; on failure it steps through
 * the plan's fallback ids. Interstitial and video loads pass an AdUserService gate and then take
 * the highest-ecpm ad from the bidding caches. loadVideoWithInsertAd can load both kinds at once,
 * wait up to four seconds, and hand only the higher-ecpm one to its callback, pushing the other
 * back onto its cache.
 */
package com.meltezo.adv2.loader.api;

import app.adsdk.AdHitReporter;

import android.app.Activity;
import android.text.TextUtils;

import app.ad.debug.AdDebugJson;
import app.report.AdSession;
import app.util.ThreadUtil;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.loader.SplashAdLoadTask;
import com.meltezo.adv2.loader.SplashAdLoader;
import com.meltezo.adv2.loader.adplan.AdUserService;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdIstReportService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.base.sdk.ad.abs.AbsAdLoader;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;

import ad.util.AdLogger;
import core.AdPlanCache;
import common.SplashCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 广告底层加载类 只需要传入广告配置 进行加载 不关心广告本身数据
 */
public class SdkAdLoaderV2 extends AbsAdLoader {

  private static final int MAX_PERCENTAGE = 100;
  private static final int MIN_PERCENTAGE = 0;

  /**
   * 插屏加载
   *
   * @param baseAdRequestConfig 广告配置
   * @param call                回调
   */
  @Override
  public void loadInsertAd(BaseAdRequestConfig baseAdRequestConfig,
    AdCallBack<CAdData> call) {
    // The public entry always takes the normal bidding path; only loadBothAds passes true to
    // restrict the request to cached ads.
    loadInsertAd(false, baseAdRequestConfig, call);
  }

  /**
   * The flag picks getMaxEcpmInsertOnlyUseCache instead of getMaxEcpmInsert. Either way the result
   * reaches the caller through adCallBackPro, so the hid, reporting and cache refill happen on
   * both paths.
   */
  private void loadInsertAd(boolean forLoadBothAlibuy,
    BaseAdRequestConfig baseAdRequestConfig,
    AdCallBack<CAdData> call) {
    AdLogger.log(
      "adSdk **** 开始插屏 adId:" + baseAdRequestConfig.getRequestPosid());
    //插屏图片自定义的尺寸
    if (baseAdRequestConfig.getAdWidth() != PrefsHelper
      .getInt("image_width", 303)
      || baseAdRequestConfig.getAdHight() != PrefsHelper
      .getInt("image_height", 163)) {
      // The preferences are rewritten only when the requested size differs from the stored one
      // (defaults 303 by 163). Both keys are written even if only one value changed.
      PrefsHelper.edit()
        .putInt("image_width", baseAdRequestConfig.getAdWidth())
        .apply();
      PrefsHelper.edit()
        .putInt("image_height", baseAdRequestConfig.getAdHight())
        .apply();
    }
    // Captured before the request so both callbacks can report elapsed time from the same start.
    final long startTime = System.currentTimeMillis();

    AdHitReporter
      .reportCocosVideoRequest("闪屏",
        baseAdRequestConfig.getRequestPosid());

    AdCallBack<CAdData> adCallBackPro = new AdCallBack<CAdData>() {
      @Override
      public void onAdLoad(CAdData ad) {
        AdLogger.log("adSdk 插屏 返回 :" + ad.getAdType());

        // The hid is derived from the ad's own adid, not the request posid. It is stored on the
        // request config first and then copied onto the ad's config, so both carry the same value.
        String dHid = SdkAdLoaderV2.buildHid(ad.getConfig().getAdid());
        baseAdRequestConfig.setHid(dHid);
        ad.setLoadTime(System.currentTimeMillis());
        ad.getConfig().setHid(baseAdRequestConfig.getHid());
        ad.getConfig().setAdPage(baseAdRequestConfig.getAdPage());

        AdHitReporter.reportImageLoaded(ad, ad.getAdType(), startTime);

        call.onAdLoad(ad);
        // The flag is cleared only after the caller's onAdLoad has run, so code inside that
        // callback still sees it as true.
        AdSdkManager.insertLoadFlag = false;

        // After an exposure the image cache is checked for refill, and the bidding cache is told
        // an exposure happened.
        IstImageAdCacheManager.getInstance().checkCacheNeedLoad();

        InsertBiddingService.getInstance()
          .insertBidCache(CacheEventType.exposure, null);

        BdIstReportService.istBdRpt(ad);
      }

      @Override
      public void onAdFail(String msg) {
        AdHitReporter
          .reportVideoLoadFail(baseAdRequestConfig,
            "闪屏",
            baseAdRequestConfig.getAdType(),
            System.currentTimeMillis() - startTime, msg);

        AdLogger.log("adSdk 插屏 空返回 " + msg);
        call.onAdFail(msg);
      }
    };

    // When the posid is not currently exposable or reloadable, failure goes through adCallBackPro,
    // so the fail hit is reported just as for a real load failure.
    if (AdUserService.getIsExposureAndCheckReloadable(
      baseAdRequestConfig.getRequestPosid())) {
      CAdData localMaxAd =
        IstImageAdCacheManager.getInstance().getMaxEcpmDa();
      if (forLoadBothAlibuy) {
        InsertBiddingService.getInstance()
          .getMaxEcpmInsertOnlyUseCache(localMaxAd,
            baseAdRequestConfig.getAdPage(), adCallBackPro);
      } else {
        InsertBiddingService.getInstance().getMaxEcpmInsert(
          localMaxAd, baseAdRequestConfig.getAdPage(), adCallBackPro);
      }
    } else {
      adCallBackPro.onAdFail("请稍后再试");
    }
  }

  /**
   * 加载打底闪屏
   */
  public static void loadDefaultSplash(final Activity mActivity,
    List<Integer> ids,
    final AdEntity adEntity, final BaseAdRequestConfig baseAdRequestConfig,
    final AdCallBack callBack) {
    // A thin public wrapper. tryLoadDefaultSplash also calls back into it, so each retry passes
    // through here with the same, already shortened, ids list.
    tryLoadDefaultSplash(mActivity, ids, adEntity, baseAdRequestConfig,
      callBack);
  }

  /**
   * A process-wide counter that makes hids built in the same millisecond differ. addAndGet returns
   * the incremented value, so the first hid ends in 2.
   */
  private static final AtomicInteger idSeq = new AtomicInteger(1);

  /**
   * Joins user id, the given code, the current millis and the sequence as a decimal string, with
   * no separators. If any step throws, for example when the user property is not available, the
   * hid falls back to "0".
   */
  private static String getDHid(Integer pageCode) {
    String dId = "0";
    try {
      dId = "" + AdSdkManager.getInstance().getUserProperty().getUserid()
        + pageCode + System.currentTimeMillis()
        + idSeq.addAndGet(1);
    } catch (Exception ignored) {
    }
    return dId;
  }

  /**
   * Builds two lists from the fallback ids. allLst moves the last id to the front and keeps the
   * rest in order; maxLst holds only the first id. Example [7, 8, 9]: accMaxBefore is [9],
   * accMaxAfter is [7, 8], allLst is [9, 7, 8], maxLst is [7]. A single id [7] gives [7] for both,
   * and null or empty input gives two empty lists.
   */
  private static HashMap<String, List<Integer>> getReverseData(
    List<Integer> goldAdIds) {
    HashMap<String, List<Integer>> map = new HashMap<>();
    List<Integer> lstAll = new ArrayList<>();
    List<Integer> accMaxBefore = new ArrayList();
    List<Integer> accMaxAfter = new ArrayList();
    List<Integer> lstMax = new ArrayList<>();

    if (goldAdIds != null && goldAdIds.size() > 0) {
      accMaxBefore.add(goldAdIds.get(goldAdIds.size() - 1));
      lstMax.add(goldAdIds.get(0));
      accMaxAfter.addAll(goldAdIds);
      // The argument is an int expression, so List.remove(int) removes by index, that is the last
      // element, not the first element equal to that value.
      accMaxAfter.remove(goldAdIds.size() - 1);
      lstAll.addAll(accMaxBefore);
      lstAll.addAll(accMaxAfter);
    }

    map.put("allLst", lstAll);
    map.put("maxLst", lstMax);
    return map;
  }

  /**
   * 同时加载插屏和激励视频，按ecpm选出其一
   *
   * @param splashBaseAdRequestConfig 插屏广告配置
   * @param splashCallBack            插屏广告回调
   * @param videoBaseAdRequestConfig  激励视频广告配置
   * @param videoCallback             激励视频广告回调
   */
  private void loadBothAds(BaseAdRequestConfig splashBaseAdRequestConfig,
    AdCallBack<CAdData> splashCallBack, BaseAdRequestConfig videoBaseAdRequestConfig,
    AdCallBack<CAdVideoData> videoCallback) {

    // The latch counts one outcome per ad type. Each callback pair uses its own compareAndSet
    // flag, so a repeated onAdLoad or onAdFail neither counts down twice nor overwrites the stored
    // ad.
    final CountDownLatch latch = new CountDownLatch(2);
    final AtomicReference<CAdData> insertAdRef = new AtomicReference<>();
    final AtomicBoolean isInsertCallbackCalled = new AtomicBoolean(false);

    final AtomicReference<CAdVideoData> videoRef = new AtomicReference<>();
    final AtomicBoolean isVideoCallbackCalled = new AtomicBoolean(false);
    // Set on the main thread once the wait is over. An ad that arrives after that is pushed back
    // to the head of its cache instead of being held, because nothing reads the references again.
    final AtomicBoolean waitEnded = new AtomicBoolean(false);

    final long startWaitTime = System.currentTimeMillis();

    final AdSession adSessionVideo = new AdSession("cocosLoadVideo");
    adSessionVideo.appendPath("loadVideo("
        + videoBaseAdRequestConfig.getRequestPosid() + "@"
        + videoBaseAdRequestConfig.getAdid() + "@"
        + videoBaseAdRequestConfig.getAdType() + ")")
      .setCodeAndMessage(900,
        "cocos_video_request_loadBothAds")
      .report();

    // When this succeeds, it arrives after loadVideo's own wrapper has run, so the hid and the
    // ecpm floor of 1.0 are already applied to the ad.
    loadVideo(videoBaseAdRequestConfig, new AdCallBack<CAdVideoData>() {
      @Override
      public void onAdLoad(CAdVideoData ad) {
        AdSession curSession = ad.getAdSession();
        if (curSession == null) {
          curSession = adSessionVideo;
          ad.setAdSession(curSession);
        }
        if (isVideoCallbackCalled.compareAndSet(false, true)) {
          // 视频加载成功
          curSession.appendPath("onAdLoad")
            .setCodeAndMessage(970, "onAdLoad")
            .report();
          videoRef.set(ad);
          // Handles an ad that loads after the timeout: getAndSet(null) takes it out of videoRef,
          // so the main-thread selection cannot also use it.
          if (waitEnded.get()) {
            CAdVideoData lateVideo = videoRef.getAndSet(null);
            if (lateVideo != null) {
              BiddingCacheService.getInstance().readdToCacheListHead(lateVideo);
            }
          }
          latch.countDown();
        } else {
          AdLogger.log("视频 onAdLoad 重复调用");
          curSession.appendPath("onAdLoad2")
            .setCodeAndMessage(975, "onAdLoad重复调用")
            .report();
        }
      }

      @Override
      public void onAdFail(String msg) {
        if (isVideoCallbackCalled.compareAndSet(false, true)) {
          // 视频加载失败
          adSessionVideo.appendPath("onAdFail")
            .setCodeAndMessage(971, msg)
            .report();
          latch.countDown();
        } else {
          AdLogger.log("视频 onAdFail 重复调用");
          adSessionVideo.appendPath("onAdFail2")
            .setCodeAndMessage(976, "onAdFail重复调用:" + msg)
            .report();
        }
      }
    });

    // The insert leg uses the cache-only variant, so it does not trigger a new bidding request of
    // its own.
    SdkAdLoaderV2.this.loadInsertAd(true, splashBaseAdRequestConfig, new AdCallBack<CAdData>() {
      @Override
      public void onAdLoad(CAdData ad) {
        if (isInsertCallbackCalled.compareAndSet(false, true)) {
          // 插屏加载成功
          adSessionVideo.appendPath("onAdLoadInsert")
            .setCodeAndMessage(950, "onAdLoad")
            .report();
          insertAdRef.set(ad);
          // Same late-arrival handling as the video leg, but the ad goes back into the insert
          // bidding cache.
          if (waitEnded.get()) {
            CAdData lateInsert = insertAdRef.getAndSet(null);
            if (lateInsert != null) {
              InsertBiddingService.getInstance().readdToCacheListHead(lateInsert);
            }
          }
          latch.countDown();
        } else {
          AdLogger.log("插屏 onAdLoad 重复调用");
          adSessionVideo.appendPath("onAdLoadInsert2")
            .setCodeAndMessage(955, "onAdLoad重复调用")
            .report();
        }
      }

      @Override
      public void onAdFail(String msg) {
        if (isInsertCallbackCalled.compareAndSet(false, true)) {
          // 插屏加载失败
          adSessionVideo.appendPath("onAdFailInsert")
            .setCodeAndMessage(951, msg)
            .report();
          latch.countDown();
        } else {
          AdLogger.log("插屏 onAdFail 重复调用");
          adSessionVideo.appendPath("onAdFailInsert2")
            .setCodeAndMessage(956, msg)
            .report();
        }
      }
    });

    ThreadUtil.runInBackground(() -> {
      try {
        // Waits up to 4 seconds without blocking the caller's thread. completed is false on
        // timeout, but whichever ads did load by then are still used.
        boolean completed = latch.await(4, TimeUnit.SECONDS);
        long waitDuration = System.currentTimeMillis() - startWaitTime;
        AdLogger.log("等待广告加载完成，耗时: " + waitDuration + "ms, completed: " + completed);
        adSessionVideo.appendPath("waitAdLoadComplete")
          .setCodeAndMessage(901, "waited " + waitDuration + "ms, completed: " + completed)
          .report();
        // Selection runs on the main thread, so the caller's callbacks are invoked there, and
        // waitEnded is set before the references are drained.
        ThreadUtil.runOnMainThread(() -> {
          // 主线程
          waitEnded.set(true);
          CAdData insertAd = insertAdRef.getAndSet(null);
          CAdVideoData videoAd = videoRef.getAndSet(null);
          // With both ads, the insert wins only if its coefficient ecpm reaches the configured
          // minimum and is at least the video's, so ties go to the insert. Example with a minimum
          // of 30: insert 50 and video 40 gives the insert; insert 25 and video 20 gives the
          // video. The loser goes back to the head of its cache.
          if (insertAd != null && videoAd != null) {
            AdLogger.log("[both]InsertAd: " + insertAd);
            AdLogger.log("[both]VideoAd: " + videoAd);
            int insertMinEcpm = AdConfigData.getInstance().getConfig().insertMinEcpm;
            double insertEcpm = insertAd.getConfig().getCoefEcpm();
            double videoEcpm = videoAd.getConfig().getCoefEcpm();
            if (insertEcpm >= insertMinEcpm && insertEcpm >= videoEcpm) {
              AdLogger.log("[win]InsertAd: " + insertAd);
              adSessionVideo.appendPath("onAdLoad")
                .setCodeAndMessage(900 + 10, "InsertWin, insert:" + insertEcpm + ", video:" + videoEcpm + ", insertMinEcpm:" + insertMinEcpm)
                .report();
              splashCallBack.onAdLoad(insertAd);
              // 把 video 重新缓存下
              BiddingCacheService.getInstance().readdToCacheListHead(videoAd);
            } else {
              AdLogger.log("[win]VideoAd: " + videoAd);
              adSessionVideo.appendPath("onAdLoad")
                .setCodeAndMessage(900 + 11, "VideoWin, insert:" + insertEcpm + ", video:" + videoEcpm + ", insertMinEcpm:" + insertMinEcpm)
                .report();
              videoCallback.onAdLoad(videoAd);
              // 把 insert 重新缓存下
              InsertBiddingService.getInstance().readdToCacheListHead(insertAd);
            }
          } else if (videoAd != null) {
            AdLogger.log("[only]VideoAd: " + videoAd);
            adSessionVideo.appendPath("onAdLoad")
              .setCodeAndMessage(900 + 15, "only VideoAd, ecpm:" + videoAd.getConfig().getCoefEcpm())
              .report();
            videoCallback.onAdLoad(videoAd);
          } else if (insertAd != null) {
            AdLogger.log("[only]InsertAd: " + insertAd);
            adSessionVideo.appendPath("onAdLoad")
              .setCodeAndMessage(900 + 16, "only InsertAd, ecpm:" + insertAd.getConfig().getCoefEcpm())
              .report();
            splashCallBack.onAdLoad(insertAd);
          } else {
            adSessionVideo.appendPath("fail")
              .setCodeAndMessage(900 + 2, "waited " + waitDuration + "ms, completed: " + completed)
              .report();
            AdLogger.log("加载超时或失败");
            videoCallback.onAdFail("load video and insert ad timeout or fail");
          }
        });
      } catch (InterruptedException e) {
        e.printStackTrace();
        AdLogger.log("加载异常:" + e);
        adSessionVideo.appendPath("error")
          .setCodeAndMessage(900 + 3, e.toString())
          .report();
        videoCallback.onAdFail("load video and insert ad timeout or fail");
      }
    });
  }

  /**
   * Public entry for hid generation; the adid fills the page-code slot of getDHid.
   */
  public static String buildHid(Integer adId) {
    return getDHid(adId);
  }

  /**
   * Fetches a splash plan through SplashAdCacheManager and tries the current id first, then the
   * fallback ids. The result or error reaches callBack, which in loadSplash is its reporting
   * wrapper.
   */
  private static void requestSplashAd(final Activity mActivity,
    final BaseAdRequestConfig baseAdRequestConfig,
    final AdCallBack<CAdSplashData> callBack) {

    AdLogger.log("adSdk **** 开始请求开屏广告策略");
    long splashLoadStartTime = System.currentTimeMillis();

    SplashAdCacheManager.getInstance()
      .getAdPlan(baseAdRequestConfig.getRequestPosid(),
        new DCall<AdEntity>() {
          @Override
          public void back(final AdEntity adEntity) {
            // A null plan means the plan request failed, and no ad load is attempted.
            if (adEntity == null) {
              if (AdConfigData.getInstance().getConfig() != null && AdConfigData
                .getInstance().getConfig().isUploadErrorLog) {

              }
              callBack.onAdFail("开屏广告策略接口请求失败");
              return;
            }
            long overTime;
            // Measures elapsed time from the start stored by loadSplash when present; otherwise it
            // uses this method's own start time.
            if (SplashCache.getInstance()
              .get("splashLoadStartTime") != null) {
              overTime = (Long) SplashCache.getInstance()
                .get("splashLoadStartTime");
              overTime = System.currentTimeMillis() - overTime;
            } else {
              overTime = System.currentTimeMillis() - splashLoadStartTime;
            }
            List<Integer> adIdList = adEntity.adIdList;
            if (adIdList == null || adIdList.isEmpty()) {
              if (AdConfigData.getInstance().getConfig() != null && AdConfigData
                .getInstance().getConfig().isUploadErrorLog) {

              }
              AdLogger.log("adSdk **** 开屏广告策略获取失败 adIdList = null");
              callBack.onAdFail("ad list empty");
            } else {
              // The plan is cached under its posId so a later loadSplash can skip the plan
              // request.
              AdPlanCache.getInstance()
                .put(String.valueOf(adEntity.posId), adEntity);
              final AdEntity.AdInfo adInfo = AdPlanCache.getInstance()
                .getAdInfo(adEntity,
                  String.valueOf(baseAdRequestConfig.getRequestPosid()));
              if (adInfo == null || adInfo.ext == null) {
                if (AdConfigData.getInstance().getConfig() != null && AdConfigData
                  .getInstance().getConfig().isUploadErrorLog) {

                }
                AdLogger.log("adSdk **** 开屏广告策略获取失败 ad info empty");
                callBack.onAdFail("ad info empty");
                return;
              }
              // The fallback list depends on whether the request is a gold position and is keyed
              // by the current id as a string. It is copied so that inserting the current id below
              // does not change the plan's own list.
              List<Integer> goldAdIds;
              if (baseAdRequestConfig.isGoldPosition()) {
                goldAdIds = new ArrayList<>(adEntity.defaultAdGold
                  .get(String.valueOf(adInfo.currentId)));
              } else {
                goldAdIds = new ArrayList<>(adEntity.defaultAd
                  .get(String.valueOf(adInfo.currentId)));
              }

              AdLogger.log("adSdk **** 请求sdk adId：" + adInfo.id);
              AdLogger.log(
                "adSdk **** 开屏ab：" + adEntity.strategyId);

              // The activity is handed to the splash cache manager before loading begins.
              SplashAdCacheManager.getInstance().setActivity(mActivity);
              long overTimeVal = overTime;
              long startLoadTime = System.currentTimeMillis();

              AdCallBack<CAdSplashData> loadCallBack = new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData ad) {
                  AdLogger.log("adSdk **** 广告加载成功："
                    + ad.getAdType());

                  SdkHit.hit("reqSuccess", ad.getConfig().getPosId(),
                    ad.getConfig().getAdid(),
                    ad.getConfig().getAdPage(),
                    ad.getConfig().getHitAdPostion(), false,
                    ad.getConfig().isDefaultAd(),
                    ad.getConfig().isGoldPosition(),
                    ad.getConfig().getAdType());

                  callBack.onAdLoad(ad);
                }

                @Override
                public void onAdFail(String msg) {

                  // On failure, the reordered lists go to a SplashAdLoadTask, which gets the same
                  // callBack, so a later success or the final failure is still reported through
                  // it.
                  HashMap<String, List<Integer>> lstMap =
                    SdkAdLoaderV2.toReverseMap(goldAdIds);
                  AdLogger.log(
                    "adSdk ****  goldAdIds list reverse："
                      + lstMap.toString());

                  SplashAdLoadTask splashLoadTask =
                    new SplashAdLoadTask(mActivity, baseAdRequestConfig, adEntity,
                      callBack, lstMap);
                  splashLoadTask.start();
                }
              };

              // The current id goes in at index 0 of a copy of the plan's list, so
              // SplashAdLoader tries it before the fallbacks. Because this runs before load, the
              // failure path's toReverseMap sees it too: [cur, a, b] turns into allLst [b, cur, a]
              // and maxLst [cur].
              goldAdIds.add(0, adInfo.currentId);
              AdLogger
                .log("adSdk **** use cache goldAdIds list ："
                  + goldAdIds.toString());

              //先用当前ID请求，失败后用打底ID列表降级
              SplashAdLoader splashAdLoader =
                new SplashAdLoader(mActivity, loadCallBack, adEntity,
                  goldAdIds, baseAdRequestConfig, true);
              // The final true argument is passed to SplashAdLoader as is; its meaning lives in
              // that class.
              splashAdLoader.load();
            }
          }
        });
  }

  /**
   * Gives true with roughly percentage-in-100 odds. At 0 or below it is always false, at 100 or
   * above always true. Example: 30 is true when the uniform draw from [0, 100) falls below 30,
   * about 30% of calls.
   */
  private static boolean shouldTriggerEvent(double percentage) {
    if (percentage <= 0) {
      return false; // 0 或负数，永远不触发
    }
    if (percentage >= 100) {
      return true;  // 100 或以上，永远触发
    }
    // 1. 生成一个 [0.0, 100.0) 范围内的随机浮点数
    double randomValue = ThreadLocalRandom.current().nextDouble(0.0, 100.0);
    // 2. 生成的随机数如果小于配置的触发率，则触发事件
    return randomValue < percentage;
  }

  /**
   * Public alias of getReverseData, used by requestSplashAd's failure path.
   */
  public static HashMap<String, List<Integer>> toReverseMap(
    List<Integer> defaultAd) {
    return getReverseData(defaultAd);
  }

  /**
   * 加载打底闪屏
   */
  private static void tryLoadDefaultSplash(final Activity mActivity,
    final List<Integer> ids,
    final AdEntity adEntity, final BaseAdRequestConfig adRequest,
    final AdCallBack<CAdSplashData> callBack) {
    AdLogger.log("adSdk **** 开始加载打底广告");
    if (!ids.isEmpty()) {
      // Leading zeros are skipped. If every remaining id is 0, the last 0 removed is still used as
      // f.
      int f = ids.remove(0);
      while (f == 0 && !ids.isEmpty()) {
        f = ids.remove(0);
      }
      AdLogger.log("adSdk **** 打底广告 id:" + f);
      // An id with no ad info in the plan is skipped and the remaining ids are tried; the
      // failure is reported only when no id is left.
      final AdEntity.AdInfo inf = AdPlanCache.getInstance().getAdInfoById(adEntity, f);
      if (inf == null) {
        AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
        if (ids.isEmpty()) {
          callBack.onAdFail("load fail");
        } else {
          loadDefaultSplash(mActivity, ids, adEntity, adRequest, callBack);
        }
        return;
      }
      // The fallback config is built from the fallback id's ad info and the original request, then
      // marked as a default ad so hits can tell it apart.
      BaseAdRequestConfig mAdRuleConfig =
        BaseAdRequestConfig.buildConfig(inf, adRequest);
      mAdRuleConfig.setDefaultAd(true);
      AdSdkManager.getInstance()
        .loadSplashAd(false, mActivity, mAdRuleConfig,
          new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData ad) {
              AdLogger.log("adSdk **** 广告加载成功 ："
                + ad.getAdType());

              SdkHit.hit("reqSuccess", ad.getConfig().getPosId(),
                ad.getConfig().getAdid(), ad.getConfig().getAdPage(),
                ad.getConfig().getHitAdPostion(), false,
                ad.getConfig().isDefaultAd(),
                ad.getConfig().isGoldPosition(), ad.getConfig().getAdType());

              // For auto-play ads the splash is drawn straight into the config's parent view using
              // the listener stored under "splashCall", and callBack is not called. The view is
              // cleared first so the new splash replaces any earlier content.
              if (ad.getConfig().isAutoPlay()) {
                ad.getConfig().getParentView().removeAllViews();
                ad.setSplashAdListener(
                  (SplashAdListener) SplashCache.getInstance()
                    .get("splashCall"));
                ad.renderSplash(mActivity,
                  ad.getConfig().getParentView());
              } else {
                if (callBack != null) {
                  callBack.onAdLoad(ad);
                }
              }
            }

            @Override
            public void onAdFail(String msg) {
              AdLogger.log("adSdk **** 打底广告 加载失败"
                + msg);

              // The list was already shortened by this attempt, so an empty list here means this
              // was the last fallback.
              if (ids.isEmpty()) {
                callBack.onAdFail(msg);
              } else {
                loadDefaultSplash(mActivity, ids, adEntity, adRequest,
                  callBack);
              }
            }
          });
    } else {
      AdLogger.log("adSdk **** 打底广告加载失败 ids isEmpty");
      if (callBack != null) {
        callBack.onAdFail("ids isEmpty");
      }
    }
  }

  /**
   * 分层和bidding的最大ecpm
   */
  @Override
  public Double getMaxECpm() {
    // Returns the larger of the bidding-cache and layered-cache maxima. The layered value is a
    // Double and is unboxed for Math.max.
    double biddingMaxEcpm =
      BiddingCacheService.getInstance().getMaxEcpm();
    AdLogger.log("adSdk bidding max ecpm " + biddingMaxEcpm);
    Double fencengMaxEcpm =
      AdCacheManagerV2.getInstance().getMaxEcpm();
    AdLogger.log("adSdk 分层 max ecpm " + fencengMaxEcpm);

    Double maxEcpm =
      Math.max(biddingMaxEcpm, fencengMaxEcpm);

    AdLogger.log("adSdk biddingMaxEcpm=" + biddingMaxEcpm
      + " fencengMaxEcpm=" + fencengMaxEcpm + " maxEcpm=" + maxEcpm);
    return maxEcpm;
  }

  /**
   * 加载开屏
   */
  @Override
  public void loadSplash(final Activity mActivity,
    final BaseAdRequestConfig baseAdRequestConfig,
    final AdCallBack<CAdSplashData> baseCallBack) {
    AdLogger.log("adSdk **** 开始拉取开屏广告 adId:"
      + baseAdRequestConfig.getRequestPosid());

    // Also stored in SplashCache so requestSplashAd can measure its elapsed time from this same
    // start.
    final long startTime = System.currentTimeMillis();
    SplashCache.getInstance().put("splashLoadStartTime",
      startTime);

    AdHitReporter
      .reportCocosVideoRequest("插屏",
        baseAdRequestConfig.getRequestPosid());

    // Wraps baseCallBack so every path below, cached plan, fetched plan or fallback, reports the
    // load hit or error hit once before forwarding.
    AdCallBack callBack = new AdCallBack<CAdSplashData>() {
      @Override
      public void onAdLoad(CAdSplashData ad) {
        ad.setLoadTime(System.currentTimeMillis());

        HitProperty.hit("AdData")
          .put("ad_action", "splash_load_finish")
          .put("product",
            AdSdkManager.getInstance().getUserProperty().getProduct())
          .put("minus",
            System.currentTimeMillis() - startTime)
          .put("element_page", String.valueOf(startTime))
          .put("element_name", String.valueOf(AdSdkManager.splashLoadFlag))
          .put("element_uri", ad.isCache()).send();

        // Cleared after the hit has recorded its value and before the caller is notified. The
        // splash cache is checked for refill only after the caller has handled the ad.
        AdSdkManager.splashLoadFlag = false;
        // 截止到返回的总时间
        AdLogger.log(
          "adSdk **** " + " time---:" + (System.currentTimeMillis() - startTime));
        baseCallBack.onAdLoad(ad);
        SplashAdCacheManager.getInstance().checkCacheNeedLoad();
      }

      @Override
      public void onAdFail(String msg) {
        // The failure message also goes into ad_page, but only when it is non-empty and error
        // upload is enabled in config; otherwise ad_page stays empty.
        String adPage = "";
        if (!TextUtils.isEmpty(msg)
          && AdConfigData.getInstance().getConfig() != null
          && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
          adPage = msg;
        }
        HitProperty.hit("AdData")
          .put("ad_action", "splash_load_error")
          .put("element_page", msg)
          .put("minus",
            System.currentTimeMillis() - startTime)
          .put("ad_page", adPage)
          .put("pos_id",
            baseAdRequestConfig.getRequestPosid()).send();
        baseCallBack.onAdFail(msg);
      }
    };

    // A cached plan lets the current id load at once. With no plan, or no ad info for this posid,
    // the plan is requested from the network instead.
    AdEntity mAdEntity =
      AdPlanCache.getInstance().getAdPlan(String.valueOf(baseAdRequestConfig.getRequestPosid()));

    if (mAdEntity != null) {
      List<Integer> adIdList = mAdEntity.adIdList;
      // A cached plan with no ad ids fails at once and does not fall back to a network plan
      // request.
      if (adIdList == null || adIdList.isEmpty()) {
        AdLogger.log("adSdk **** onAdFail ad list empty");
        callBack.onAdFail("ad list empty");
      } else {
        final AdEntity.AdInfo adInfo = AdPlanCache.getInstance()
          .getAdInfo(mAdEntity,
            String.valueOf(baseAdRequestConfig.getRequestPosid()));

        if (adInfo != null) {
          AdLogger.log("adSdk **** 请求sdk adId："
            + adInfo.id);

          final AdEntity adEntity = mAdEntity;
          AdCallBack<CAdSplashData> loadCallBack =
            new AdCallBack<CAdSplashData>() {
              @Override
              public void onAdLoad(CAdSplashData ad) {

                SdkHit.hit("reqSuccess",
                  ad.getConfig().getPosId(),
                  ad.getConfig().getAdid(),
                  ad.getConfig().getAdPage(),
                  ad.getConfig().getHitAdPostion(), false,
                  ad.getConfig().isDefaultAd(),
                  ad.getConfig().isGoldPosition(),
                  ad.getConfig().getAdType());

                callBack.onAdLoad(ad);
              }

              @Override
              public void onAdFail(String msg) {
                AdLogger
                  .log("adSdk **** 广告加载失败："
                    + msg);

                // The fallback list is looked up only when the first load fails, using the same
                // gold or normal choice and key as requestSplashAd. It is copied because
                // tryLoadDefaultSplash removes ids from the list it receives.
                List<Integer> goldAdIds;
                if (baseAdRequestConfig.isGoldPosition()) {
                  goldAdIds = adEntity.defaultAdGold
                    .get(String.valueOf(adInfo.currentId));
                } else {
                  goldAdIds = adEntity.defaultAd
                    .get(String.valueOf(adInfo.currentId));
                }

                loadDefaultSplash(mActivity, new ArrayList<>(goldAdIds), adEntity,
                  baseAdRequestConfig, callBack);
              }
            };
          BaseAdRequestConfig mAdRuleConfig =
            BaseAdRequestConfig.buildConfig(adInfo, baseAdRequestConfig);
          AdSdkManager.getInstance().loadSplashAd(false,
            mActivity, mAdRuleConfig, loadCallBack);
        } else {
          requestSplashAd(mActivity, baseAdRequestConfig, callBack);
        }
      }
    } else {
      requestSplashAd(mActivity, baseAdRequestConfig, callBack);
    }
  }

  /**
   * 激励视频加载
   */
  @Override
  public void loadVideo(BaseAdRequestConfig baseAdRequestConfig,
    AdCallBack<CAdVideoData> adCallBack) {
    // The request posid is used for the exposure check, the request hit and the session path. The
    // adid and ad type appear only in logs and session text.
    int adId = baseAdRequestConfig.getRequestPosid();
    AdLogger.log(
      "adSdk **** 开始拉取视频广告 adId:" + adId +
        "@" + baseAdRequestConfig.getAdid() + "@" + baseAdRequestConfig.getAdType());

    AdHitReporter
      .reportCocosVideoRequest("激励视频",
        adId);

    AdSession adSession = new AdSession("cocosLoadVideo");
    adSession.appendPath("loadVideo("
        + adId + "@" + baseAdRequestConfig.getAdid() + "@"
        + baseAdRequestConfig.getAdType() + ")")
      .setCodeAndMessage(1000,
        "cocos_video_request")
      .report();

    final long startTime = System.currentTimeMillis();
    // Each load gets its own AdSession. An ad that comes back without a session is given this one,
    // so later steps report into the same trail.
    final AdSession curSession = adSession;

    AdCallBack<CAdVideoData> adCallBackPro =
      new AdCallBack<CAdVideoData>() {
        @Override
        public void onAdLoad(CAdVideoData ad) {
          AdSession adSession = ad.getAdSession();
          if (adSession == null) {
            adSession = curSession;
            ad.setAdSession(adSession);
          }
          adSession.appendPath("onAdLoad")
            .setCodeAndMessage(3000, "onAdLoad")
            .report();

          String dHid = SdkAdLoaderV2.buildHid(ad.getConfig().getAdid());
          baseAdRequestConfig.setHid(dHid);

          ad.setLoadTime(System.currentTimeMillis());
          ad.getConfig().setHid(baseAdRequestConfig.getHid());
          ad.getConfig().setAdPage(baseAdRequestConfig.getAdPage());

          AdLogger
            .log("adSdk adPage " + baseAdRequestConfig.getAdPage());

          AdSdkManager.videoLoadFlag = false;
          AdDebugJson.reportDebugEnv(ad);

          // Any coefficient ecpm below 1 is floored by setting ecpm to 1.0. Example: 0.4 is logged
          // and replaced with 1.0 before the caller sees the ad.
          if (ad.getConfig().getCoefEcpm() < 1.0) {
            AdLogger.log("adSdk 广告位ecpm小于1" + ad
              .getConfig().getCoefEcpm() + " 替换成1");
            ad.getConfig().setEcpm(1.0);
          }

          // The caller is notified before the loaded hit and the bid-response reports are sent.
          adCallBack.onAdLoad(ad);

          AdHitReporter
            .reportVideoLoaded(ad.getConfig(), ad.getAdType(),
              System.currentTimeMillis() - startTime);

          BdRspService.reportToVideoBd(ad);
          SegmbRspService.segLose(ad);
        }

        @Override
        public void onAdFail(String msg) {
          curSession.appendPath("onAdFail")
            .setCodeAndMessage(3010, "onAdFail(" + msg + ")")
            .report();
          AdHitReporter
            .reportVideoLoadFail(baseAdRequestConfig,
              "激励视频",
              baseAdRequestConfig.getAdType(),
              System.currentTimeMillis() - startTime, msg);

          adCallBack.onAdFail(msg);
        }
      };

    // The same exposure and reload gate as interstitials. When it is closed, the failure goes
    // through adCallBackPro, so the session and the fail hit still record it.
    if (AdUserService.getIsExposureAndCheckReloadable(adId)) {
      curSession.appendPath("isCanExp(true)")
        .setCodeAndMessage(2000, "isCanExp=true")
        .report();
      BiddingCacheService.getInstance().getMaxEcpmVideo(
        baseAdRequestConfig.getAdPage(), adSession, adCallBackPro);
    } else {
      curSession.appendPath("isCanExp(false)")
        .setCodeAndMessage(1001, "isCanExp=false")
        .report();
      adCallBackPro.onAdFail("请稍后再试");
    }
  }

  @Override
  public void loadVideoWithInsertAd(BaseAdRequestConfig baseSplashAdRequestConfig,
    AdCallBack<CAdData> splashCallBack, BaseAdRequestConfig baseVideoAdRequestConfig,
    AdCallBack<CAdVideoData> videoCallback) {
    // The config percentage chooses between loading both ad types and competing on ecpm, or
    // loading only a video. The int value is widened to double for shouldTriggerEvent. In the
    // video-only branch, splashCallBack is never called.
    int percentVideoWithInsert = AdConfigData.getInstance().getConfig().percentVideoWithInsert;
    boolean loadBoth = shouldTriggerEvent(percentVideoWithInsert);
    AdLogger.log("loadBoth=" + loadBoth
      + ", percentVideoWithInsert=" + percentVideoWithInsert);
    if (loadBoth) {
      loadBothAds(baseSplashAdRequestConfig, splashCallBack, baseVideoAdRequestConfig, videoCallback);
    } else {
      loadVideo(baseVideoAdRequestConfig, videoCallback);
    }
  }
}
