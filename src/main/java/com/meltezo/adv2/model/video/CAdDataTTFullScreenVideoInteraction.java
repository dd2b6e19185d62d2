/*
 * Wraps one full-screen video ad from the ad SDK behind CAdVideoBase. loadAd requests a single
 * vertical ad, and on success it stores the ad in adEntity and hands this wrapper to
 * adCallBackBase. showAd then attaches the interaction and download listeners and displays the ad,
 * so loadAd must have succeeded first or showAd does nothing. The listeners turn SDK events into
 * hit tracking calls and into callbacks on rewardVideoAdListener, and they share hitID,
 * exposureTime and the click and download flags across events. After each exposure a cache refill
 * is started, with a delay for reward placements and at once otherwise.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import ad.util.AdLogger;

public class CAdDataTTFullScreenVideoInteraction extends CAdVideoBase<TTFullScreenVideoAd> {
    /**
     * Start of the current exposure in epoch milliseconds; it is set at construction, reset in
     * showAd(Fragment), and subtracted from the close time to report how long the ad stayed open.
     */
    private Long exposureTime = System.currentTimeMillis();
    /**
     * Id attached to close and reward reports; a timestamp-plus-posId fallback is replaced by
     * request_id@tag_id from the ad's media extra info when that lookup succeeds.
     */
    private String hitID;

    /**
     * Flags shared by the listeners: isClick gates the download-finish and install reports, and
     * the other three make their events report at most once per wrapper instance.
     */
    protected boolean isClick, isDownloadFinish, isInstallFinish, isStartDownLoad;
    private Activity mActivity;
    /**
     * When true, closing the ad reports a reward, and the refill after exposure goes through
     * AdCacheManagerV2 after a delay.
     */
    protected boolean isReward;

    @Override
    public void showAd(Fragment activity) {
        adAddListener();
        // Fallback id: time 5000 and posId "p1" give "5000p1", because the long is concatenated
        // into the string.
        hitID = System.currentTimeMillis() + config.getPosId();

        try {
            // Any failure here, such as a missing request_id or tag_id key, is swallowed so the
            // fallback id stays.
            if (adEntity != null && adEntity.getMediaExtraInfo() != null) {
                hitID = adEntity.getMediaExtraInfo().get("request_id").toString() + "@" + adEntity.getMediaExtraInfo().get("tag_id").toString();
            }
        } catch (Exception e) {

        }
        // Reset just before showing so the reported close duration covers only this showing.
        exposureTime = System.currentTimeMillis();
        if (adEntity != null) {
            adEntity.showFullScreenVideoAd(activity.getActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }



    @Override
    public void showAd(Activity activity) {
        // Unlike the Fragment overload, this path does not set hitID or exposureTime; onAdShow
        // still refreshes hitID from the media extra info.
        adAddListener();
        if (adEntity != null) {
            adEntity.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

        }
    }

    /**
     * @param rewardVideoAdListener 使用视频回调
     */
    public CAdDataTTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean isReward, AdCallBack<CAdVideoData> rewardVideoAdListener) {
        // No view is passed to the base; the Activity is kept only to create the SDK's native
        // loader in loadAd.
        super(null, config, rewardVideoAdListener);
        this.isReward = isReward;
        this.mActivity = activity;
    }

    /**
     * Registers new listeners on the loaded ad every time a show method runs; a null adEntity
     * means nothing was loaded, so nothing is registered.
     */
    private void adAddListener() {
        if (adEntity == null) {
            return;
        }
        if (adEntity != null) {
            AdLogger.log("adSdk fullcc **** 请求全屏广告成功 AdType：" + config.getAdType());
            // Captured copy of isReward so every callback in this registration sees the same
            // value.
            boolean isRd = isReward;
            adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    try {
                        if (adEntity != null && adEntity.getMediaExtraInfo() != null) {
                            hitID = adEntity.getMediaExtraInfo().get("request_id").toString() + "@" + adEntity.getMediaExtraInfo().get("tag_id").toString();
                        }
                    } catch (Exception e) {

                    }
                    // isRd tells the listener whether this exposure belongs to a reward placement.
                    rewardVideoAdListener.onAdShowV2(null,hitID,isRd);
                    if (isRd) {
                        // Reward placements put off the refill by the configured delayLaMs; the
                        // Handler binds to the Looper of the thread running onAdShow.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdCacheManagerV2.getInstance();
                                AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                            }
                        }, AdConfigData.getInstance().getConfig().delayLaMs);
                    } else {
                        FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, null);
                    }
                }


                /**
                 * 点击
                 */
                @Override
                public void onAdVideoBarClick() {
                    hit("click", false);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                    // Set after the click is reported; download-finish and install reports are
                    // only sent once this is true.
                    isClick = true;
                }

                @Override
                public void onAdClose() {
                    // Duration example: exposureTime 10000 and a close at 25000 report 15000 ms.
                    hitVideoClose("close",false,System.currentTimeMillis()-exposureTime,hitID);
                    if (rewardVideoAdListener != null) {
                        // For reward placements the reward is reported on every close, whether the
                        // video ended or was skipped, and onReward comes before onAdClose.
                        if(isRd){
                            hit("reward", false);
                            rewardVideoAdListener.onReward(new AdInfoEntity(hitID));
                        }
                        rewardVideoAdListener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    hit("video_end", false);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    hit("skip", false);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onSkipped();
                    }
                }
            });
            adEntity.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // onDownloadActive can fire many times during a download; this flag limits the
                    // download hit, the start callback and the single progress callback to the
                    // first call.
                    if (!isStartDownLoad) {
                        hit("download", true);
                        isStartDownLoad = true;
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onDownloadStart();
                            rewardVideoAdListener.onDownLoading(currBytes, totalBytes);
                        }
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    hit("download_failed", true);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    // Counted only when the user clicked this ad, and only once.
                    if (isClick && !isDownloadFinish) {
                        isDownloadFinish = true;
                        hit("download_finish", true);
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onDownloadFinished();
                        }
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (isClick && !isInstallFinish) {
                        isInstallFinish = true;
                        hit("install_finished", true);
                        if (rewardVideoAdListener != null) {
                            // Only the app name is filled in on the entity.
                            ApkEntity apkEntity = new ApkEntity();
                            apkEntity.appName = appName;
                            rewardVideoAdListener.onInstalled(apkEntity);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getAdType() {
        return 1083;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadAd() {
        // Asks for one vertical ad for posId, using the config width and a height of 0, with deep
        // links allowed; the result arrives later in the listener below.
        AdLogger.log("adSdk fullcc **** 请求全屏广告 adType:" + config.getAdType() + "  posId:" + config.getPosId());

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //请求全屏视频广告
        TTAdSdk.getAdManager().createAdNative(mActivity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.log("adSdk fullcc ttfull ：" + getConfig().getAdid() + "@" + getAdType() + "@" + code + "  Message:" + message);
                // The failure goes to adCallBackBase, not rewardVideoAdListener, with the same
                // text that is logged and reported under flIf.
                adCallBackBase.onAdFail("ttfull " + getConfig().getAdid() + "@" + getAdType() + "@" + code + "  Message:" + message);
                hitInfo("flIf", false, "ttfull ：" + getConfig().getAdid() + "@" + getAdType() + "@" + code + "  Message:" + message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    adCallBackBase.onAdFail("TTFullScreenVideoAd fullcc load failed");
                    return;
                }
                // Storing the ad here is what makes showAd work; the callback gets this wrapper,
                // not the raw ad.
                adEntity = ad;
                adCallBackBase.onAdLoad(CAdDataTTFullScreenVideoInteraction.this);
            }

            // Cache-ready events are ignored, so the wrapper is handed on as soon as the ad loads.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }
}
