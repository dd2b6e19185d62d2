/*
 * Wraps the ad SDK for one placement config. The constructor gets the SDK's TTAdManager and a
 * TTAdNative bound to the application context. fetchAd then serves express ads from feedCache and
 * refills it through loadFeed. loadFeed adds every returned ad to the cache and gives the head to
 * the callback, so extra ads from a multi-ad request wait for later fetchAd calls. loadSplash
 * stands apart and builds a fresh TTAdNative and slot on each call.
 */
package app.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.Ui;

import ad.sdk.AdSdkManager;
import app.util.ListUtil;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲,模板广告加载类
 */
public class TtFeedLoader {
    public TTAdManager adManager;
    public TTAdNative adNative;
    public AdSlot adSlot;
    public BaseAdRequestConfig config;
    /**
     * Created lazily on the first successful load. It holds the SDK's express ads in arrival
     * order, and ads are always taken from index 0.
     */
    public List feedCache;

    public TtFeedLoader(BaseAdRequestConfig config) {
        this.config = config;
        // Must run before loadFeed, which uses adNative without a null check.
        initAds();
    }

    public final void initAds() {
        if (adManager == null) {
            initAdManager(AdSdkManager.getInstance().getApplication());
        }

        if (adNative == null) {
            adNative = adManager.createAdNative(AdSdkManager.getInstance().getApplication());
        }
    }

    public final synchronized void initAdManager(Context ctx) {
        adManager = TTAdSdk.getAdManager();

    }

    public void loadSplash(String adId, final TTAdNative.CSJSplashAdListener callBack) {
        TTAdManager mTTAdManager = adManager;
        // A new native loader per splash request, separate from adNative. The request below uses a
        // 2000 ms timeout.
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(AdSdkManager.getInstance().getApplication());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Ui.getScreenWidth(AdSdkManager.getInstance().getApplication()), Ui.getScreenHeight(AdSdkManager.getInstance().getApplication()) - Ui.dp2px(90))
                .setAdCount(1)
                .build();
        //请求广告，设置超时时间
        mTTAdNative.loadSplashAd(adSlot, callBack, 2000);

    }

    public final void loadFeed(String adId, final AdCallBack callback) {
        // An empty id fails at once, without touching the SDK or the cache.
        if (StringUtil.isEmpty(adId)) {
            if (callback != null)
                callback.onAdFail("tt adId isEmpty");
            return;
        }
        adNative.loadNativeExpressAd(buildAdSlot(adId), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onAdFail("tt loadFeedAd fail !!!" + errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List ad) {
                if (feedCache == null) {
                    feedCache = new ArrayList();
                }
                if (ListUtil.isNotEmpty(ad)) {
                    // New ads are appended before the head is removed. If earlier prefetched ads
                    // are still cached, the callback gets the oldest of those rather than one from
                    // this response.
                    feedCache.addAll(ad);
                    if (callback != null)
                        callback.onAdLoad(feedCache.remove(0));
                } else {
                    if (callback != null)
                        callback.onAdFail("no tt FeedAd !!!");
                }
            }
        });
    }

    public synchronized void fetchAd(final AdCallBack back) {
        // Cache hit: serve the head, then prefetch with a null callback if fewer ads than the
        // configured count remain, so the results only refill the cache. For example, with adCount
        // 3 and one cached ad, that ad is served, the size drops to 0, which is below 3, and a
        // prefetch starts.
        if (ListUtil.isNotEmpty(feedCache)) {
            back.onAdLoad(feedCache.remove(0));
            if (ListUtil.size(feedCache) < config.getAdCount()) {
                loadFeed(config.getPosId(), null);
            }
        } else {
            // Cache miss: this caller waits for the network load and receives its first ad.
            loadFeed(config.getPosId(), back);
        }
    }

    public final AdSlot buildAdSlot(String pId) {
        // The slot is built once from the first pId and the config. Later calls reuse it whatever
        // id they pass.
        if (adSlot == null) {
            //创建广告请求参数AdSlot
            adSlot = new AdSlot.Builder()
                    .setCodeId(pId)
                    .setSupportDeepLink(true)
                    .setAdCount(config.getAdCount())

                    .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())

                    .build();
        }
        return adSlot;
    }
}
