/*
 * Requests splash ads for a ranked list of ad ids and hands a single result, success or failure,
 * to the caller's callback. The constructor groups ids by a shortened ad type and arms a 5-second
 * overall timeout on a Handler. start() then launches two background threads per group, each
 * running a SplashAdLoader over one half of the group's ids, and all of them report into one
 * shared AdCallBack and one failure DCall. Results are handled on the UI thread: an id in
 * maxPriceLst wins at once, otherwise the success with the highest index in defaultIds is kept
 * while the task waits up to one second for later-ranked ids still pending. Every delivery path
 * nulls callBack so later events do nothing, and releaseLoaders stops running loaders and any
 * started afterwards.
 */
package com.meltezo.adv2.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.util.ListUtil;
import ad.util.AdLogger;
import core.AdPlanCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开屏广告加载任务，
 * 主要作用有：
 * 1，调第三方获取开屏广告
 * 2，按广告类型分组，每组分成两半并行加载，每一半内依次加载
 * 3，对返回的数据做处理判断，以返回的最高价值广告优先展示
 */
public class SplashAdLoadTask {

    // 所有广告id，按优先级排列
    private List<Integer> defaultIds;
    //上次请求加载广告在defaultIds中的index
    private int lastIndex = -1;
    private AdEntity entity;
    private Activity activity;
    private AdCallBack<CAdSplashData> callBack;
    private Handler handler;
    /**
     * Ad ids keyed by shortened ad type; each key becomes one group served by two loaders.
     */
    private Map<Integer, List<Integer>> typeMaps;
    private List<SplashAdLoader> loaders;
    private BaseAdRequestConfig baseAdRequestConfig;
    /**
     * Best non-top-price ad received so far; delivered when the wait ends, when all awaited ids
     * fail, or when the timeout fires.
     */
    private CAdSplashData cAdSplashData;
    /**
     * Ids ranked after the current best that have not failed; built once, when the first
     * non-top-price ad arrives, then shrunk as those ids succeed or fail.
     */
    private List<Integer> waitList;
    private AdCallBack adCallBack;
    private long waitTime;
    //所有的参与广告活动的id
    private List<Integer> taskIds;
    //返回错误的广告id
    private List<Integer> failedList;
    //失败次数
    private int loadFailCount = 0;
    /**
     * Number of type groups; each group gets two loaders that each report at most one failure, so
     * allCount * 2 failures means every loader gave up.
     */
    private int allCount = 0;
    /**
     * Ids whose success is delivered immediately, without ranking or waiting.
     */
    private List<Integer> maxPriceLst;

    private long startTime = System.currentTimeMillis();
    /**
     * Set by the first non-top-price ad, so the wait list and its one-second deadline are set up
     * only once.
     */
    private boolean isWait;
    /**
     * Guarded by the task's monitor together with loaders; once true, startLoader releases new
     * loaders instead of loading them.
     */
    private boolean released;

    public SplashAdLoadTask(Activity activity, BaseAdRequestConfig baseAdRequestConfig, AdEntity entity, AdCallBack<CAdSplashData> callBack, HashMap<String, List<Integer>> alllst) {
        this.activity = activity;
        this.baseAdRequestConfig = baseAdRequestConfig;
        this.callBack = callBack;
        this.entity = entity;
        typeMaps = new HashMap<>();
        // The map must contain "allLst" (all ids in rank order) and "maxLst"; a missing "allLst"
        // makes the loop below throw.
        List<Integer> allLst = alllst.get("allLst");
        maxPriceLst = alllst.get("maxLst");
        int adType;
        for (int adId : allLst) {
            AdEntity.AdInfo adInfo = AdPlanCache.getInstance().getAdInfo(entity, adId);
            // Ids with no AdInfo are left out of every group but stay in defaultIds and taskIds.
            if (adInfo == null) {
                continue;
            }
            adType = adInfo.type;
            // 把类型截短，同一平台的广告归为一组
            if (adType > 100000) {
                // Example: 1234567 becomes 12345 and then 1234, 123456 becomes 1234 directly, and
                // 12345 becomes 1234, so all three land in group 1234.
                adType /= 100;
            }
            if (adType > 10000) {
                adType /= 10;
            }
            if (typeMaps.containsKey(adType)) {
                typeMaps.get(adType).add(adId);
            } else {
                List<Integer> lst = new ArrayList<>();
                lst.add(adId);
                typeMaps.put(adType, lst);
            }
        }
        allCount = typeMaps.keySet().size();
        defaultIds = new ArrayList<>();
        defaultIds.addAll(allLst);
        taskIds = new ArrayList<>();
        taskIds.addAll(allLst);
        failedList = new ArrayList<>();
        initHandler();
        if (handler != null) {
            // The timeout counts from construction, not from start().
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    private void hitFinishFail(String msg) {
    }

    private void hitFinishSuccess(CAdSplashData data, boolean hitHighAd) {
    }

    private void initHandler() {
        // Built without an explicit Looper, so it binds to the constructing thread's Looper; the
        // constructor must run on a thread that has one.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 等待高价值广告结束，使用已加载的广告
                    case 0:
                        // Message 0 is only sent after onAdLoad has set cAdSplashData, so it is
                        // non-null here; checking callBack makes a late message a no-op.
                        if (callBack != null) {
                            AdLogger.log("adSdk **** last adType：" + cAdSplashData.getConfig().getAdType() + "    adId: " + cAdSplashData.getConfig().getAdid());
                            hitFinishSuccess(cAdSplashData, false);
                            callBack.onAdLoad(cAdSplashData);
                            callBack = null;
                            releaseLoaders();
                        }
                        break;
                    // 整体请求超时
                    case 1:
                        // Once any path has delivered and nulled callBack, this pending timeout
                        // does nothing.
                        if (callBack != null) {
                            if (cAdSplashData != null) {
                                AdLogger.log("adSdk **** 开屏请求超时 使用已请求成功广告");
                                hitFinishSuccess(cAdSplashData, false);
                                callBack.onAdLoad(cAdSplashData);
                            } else {
                                AdLogger.log("adSdk **** 开屏请求超时");
                                hitFinishFail("timeout");
                                callBack.onAdFail("timeout");
                            }
                            callBack = null;
                            releaseLoaders();
                        }
                        break;
                }

                return false;
            }
        });
    }

    public void start() {
        AdLogger.log("adSdk **** 从第三方请求开屏广告");
        // Shared by all loaders and called on their threads; each body is posted to the UI thread
        // so the ranking state is changed on one thread.
        adCallBack = new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData o) {
                AdLogger.log("adSdk **** 广告加载成功："+o.getAdType());
                if (activity == null) {
                    return;
                }
                AdLogger.log("adSdk **** 打底广告请求成功: " + o.getConfig().getAdid());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Top-price ids skip ranking and the wait: whichever arrives first is
                        // delivered.
                        if (maxPriceLst.contains(o.getConfig().getAdid())) {
                            if (callBack != null) {
                                boolean isWait = SplashAdLoadTask.this.isWait;
                                hitFinishSuccess(o, true);
                                callBack.onAdLoad(o);
                                callBack = null;
                                releaseLoaders();
                            }
                            return;
                        }
                        // With defaultIds [11, 22, 33, 44], a first success from 22 sets lastIndex
                        // to 1 and waits on [33, 44] minus failed ids; a later 44 replaces it
                        // (lastIndex 3, waitList [33]), while a later 11 (index 0) is ignored. An
                        // id missing from defaultIds gives -1 and is never kept.
                        if (defaultIds.indexOf(o.getConfig().getAdid()) > lastIndex) {
                            lastIndex = defaultIds.indexOf(o.getConfig().getAdid());
                            AdLogger.log("adSdk **** adId：" + o.getConfig().getAdid()+ "  lastIndex:"+lastIndex);
                            cAdSplashData = o;
                            if (waitList != null) {
                                // The Integer cast selects List.remove(Object), removing that
                                // value rather than the element at that index.
                                waitList.remove((Integer) o.getConfig().getAdid());
                                AdLogger.log("adSdk **** remove waitList:" + waitList.toString());
                            }
                            if (handler != null) {
                                if (!isWait) {
                                    AdLogger.log("adSdk **** 等待高价值开屏");
                                    isWait = true;
                                    if (waitList == null) {
                                        waitList = new ArrayList<>();
                                    }
                                    AdLogger.log("adSdk **** defaultIds:" + defaultIds.toString());
                                    int size = defaultIds.size();
                                    // Only ids ranked after the new best are awaited, since
                                    // earlier ones could not replace it.
                                    for (int i = lastIndex + 1; i < size; i++) {
                                        AdLogger.log("adSdk **** 遍历查找是否失败：" + defaultIds.get(i));
                                        if (!failedList.contains(defaultIds.get(i))) {
                                            waitList.add(defaultIds.get(i));
                                        }
                                    }
                                    AdLogger.log("adSdk **** all waitList:" + waitList.toString());
                                    waitTime = System.currentTimeMillis();
                                    // With nothing to wait for, message 0 delivers at once;
                                    // otherwise delivery happens after one second even if waitList
                                    // never empties.
                                    if (waitList.isEmpty()) {
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        handler.sendEmptyMessageDelayed(0, 1000);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdFail(String msg) {
                AdLogger.log("adSdk **** onAdFail："+msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailCount++;
                        // Counts loaders that gave up, not single ad failures: each loader calls
                        // onAdFail once, after running out of ids.
                        if (loadFailCount >= allCount * 2) {
                            if (callBack != null) {
                                AdLogger.log("adSdk **** 打底广告全部失败");
                                hitFinishFail("打底广告全部失败");
                                callBack.onAdFail("打底广告全部失败");
                                callBack = null;
                            }
                        }
                    }
                });
            }
        };
        DCall<Integer> failCall = new DCall<Integer>() {
            @Override
            public void back(Integer id) {
                AdLogger.log("adSdk **** ad failedList："+failedList.toString());
                // Appended on the loader's thread before the UI-thread part runs, so a wait list
                // built in between already leaves this id out.
                failedList.add(id);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // id is an Integer, so this removes that value, not an index.
                        taskIds.remove(id);
                        if (waitList != null && isWait) {
                            waitList.remove(id);
                            AdLogger.log("adSdk **** waitList："+waitList.toString());
                            // Every awaited id failed, so the best ad so far is delivered now
                            // instead of at the one-second deadline.
                            if (waitList.size() == 0) {
                                AdLogger.log("adSdk **** 等待高价开屏失败");
                                if (cAdSplashData != null && callBack != null) {
                                    hitFinishSuccess(cAdSplashData, false);
                                    callBack.onAdLoad(cAdSplashData);
                                    callBack = null;
                                    releaseLoaders();
                                }
                            }
                        }
                    }
                });
            }
        };
        loaders = new ArrayList<>();
        // No group means allLst was empty or no id had AdInfo, so the caller fails at once.
        if (typeMaps == null || (typeMaps != null && typeMaps.keySet().size() == 0)) {
            if (callBack != null) {
                AdLogger.log("adSdk **** 打底广告为空");
                hitFinishFail("打底广告为空");
                callBack.onAdFail("打底广告为空");
                callBack = null;
            }
            return;
        }
        for (final int type : typeMaps.keySet()) {
            final List<Integer> ids = typeMaps.get(type);
            if (ListUtil.isEmpty(ids)) {
                continue;
            }
            // For 5 ids half is 2, so one loader gets ids 0-1 and the other ids 2-4; for a single
            // id the first list is empty.
            final int half = ids.size() / 2;
            // Two threads per group: the halves of every group load in parallel while each half
            // tries its ids one by one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Integer> type1 = new ArrayList<>();
                    // Copied because SplashAdLoader.release() clears the list it holds, and
                    // clearing a subList view would also empty the group in typeMaps.
                    type1.addAll(ids.subList(0, half));
                    AdLogger.log("adSdk **** type1："+type1.toString());
                    SplashAdLoader splashAdLoader = new SplashAdLoader(activity, adCallBack, entity, type1, baseAdRequestConfig, false);
                    splashAdLoader.setFailCall(failCall);
                    startLoader(splashAdLoader);
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Integer> type2 = new ArrayList<>();
                    type2.addAll(ids.subList(half, ids.size()));
                    AdLogger.log("adSdk **** type2："+type2);
                    SplashAdLoader splashAdLoader = new SplashAdLoader(activity, adCallBack, entity, type2, baseAdRequestConfig, false);
                    splashAdLoader.setFailCall(failCall);
                    startLoader(splashAdLoader);
                }
            }).start();
        }

    }

    /**
     * Synchronized with releaseLoaders, so a loader whose thread starts after a result was
     * delivered is released here instead of loading; load() runs on the calling background thread.
     */
    private synchronized void startLoader(SplashAdLoader loader) {
        loaders.add(loader);
        if (released) {
            loader.release();
            return;
        }
        loader.load();
    }

    private synchronized void releaseLoaders() {
        // Set before the loop so loaders whose threads have not reached startLoader yet are
        // stopped there.
        released = true;
        if (ListUtil.isNotEmpty(loaders)) {
            for (SplashAdLoader loader : loaders) {
                loader.release();
            }
        }
    }

}
