/*
 * Loads a full-screen video ad from the ByteDance open ad SDK and adapts it to the CAdBase event
 * flow. The constructor starts the request at once. The result reaches the AdCallBack as onAdLoad,
 * with adEntity already set, or as onAdFail for an SDK error, a null ad or, when enabled, a
 * repeated ad. renderScreen reports a render failure until a load has stored the entity. After a
 * load it attaches interaction and download listeners that map SDK callbacks to hit calls and
 * eventListener events, then starts playback.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.ad.tt.AdRepeatChecker;

import ad.util.AdLogger;

import java.util.List;

public class CAdDataTTInteraction extends CAdBase<TTFullScreenVideoAd> {
    private Activity mActivity;
    protected boolean isClick;
    protected boolean isInstallFinish;
    protected boolean isDownloadFinish;
    protected boolean isStartDownLoad;
    private AdCallBack<CAdData> adCallBack;

    /**
     * super gets a null entity because nothing is loaded yet. requestAd runs last so that the
     * activity and callback are set before any SDK callback uses them.
     */
    public CAdDataTTInteraction(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        requestAd();
    }

    private void requestAd() {
        AdLogger.debug("adSdk ****" + " " + "请求全屏广告 adType:" + config.getAdType() + "  posId:" + config.getPosId());

        TTAdNative mFeedAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // Only the width comes from config; the height is passed as 0. One vertical ad is
        // requested, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setExpressViewAcceptedSize(config.getAdWidth(), 0)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mFeedAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLogger.debug("adSdk ****" + " " + "请求全屏广告失败 ErrorCode：" + i + "  Message:" + s);
                // The SDK error code is only logged, and onAdFail receives the ad type and
                // message.
                getAdCallBack(CAdDataTTInteraction.this).onAdFail("AdType:" + config.getAdType() + "  msg:" + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (ttFullScreenVideoAd == null) {
                    getAdCallBack(CAdDataTTInteraction.this).onAdFail("AdType:" + config.getAdType() + "  msg:" + "TTFullScreenVideoAd load failed");
                    return;
                }

                // Repeat filtering runs only when isReatMove is exactly 1. Any other value accepts
                // the ad unchecked.
                if (AdConfigData.getInstance().getConfig().isReatMove == 1) {
                    if (AdRepeatChecker.checkFullScreenRepeat(ttFullScreenVideoAd, config)) {
                        //重复广告
                        getAdCallBack(CAdDataTTInteraction.this).onAdFail("AdType:" + config.getAdType() + "  msg:" + "TTFullScreenVideoAd repeat");
                        return;
                    }
                }
                // The entity is stored before onAdLoad, so a callback that renders at once finds
                // it.
                CAdDataTTInteraction.this.adEntity = ttFullScreenVideoAd;
                getAdCallBack(CAdDataTTInteraction.this).onAdLoad(CAdDataTTInteraction.this);

            }

            // Neither caching callback is used; the ad is reported loaded as soon as
            // onFullScreenVideoAdLoad delivers it.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // This covers a renderScreen call made before a load succeeded or after one failed.
        // Nothing is shown.
        if (adEntity == null) {
            eventListener.onRenderFail();
            return;
        }
        AdLogger.debug("adSdk ****" + " " + "请求全屏广告成功 AdType：" + config.getAdType());

        adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                //曝光
                eventListener.onAdShow();

                // requestId starts as the current time and is replaced by request_id when present.
                // "@" plus tag_id is appended when that is present; for example, "r1" and "t9"
                // give "r1@t9", and tag_id alone gives "<time>@t9".
                String requestId = System.currentTimeMillis() + "";
                String from = "tt";
                if (adEntity != null && adEntity.getMediaExtraInfo() != null) {
                    Object o_request_id = adEntity.getMediaExtraInfo().get("request_id");
                    Object o_tag_id = adEntity.getMediaExtraInfo().get("tag_id");
                    if (o_request_id != null) {
                        requestId = o_request_id.toString();
                    }
                    if (o_tag_id != null) {
                        requestId = requestId + "@" + o_tag_id.toString();
                    }
                }
                // CAdBase.hitShow does not read these arguments. The call only clears the flags it
                // manages.
                hitShow(from, requestId);
            }

            @Override
            public void onAdVideoBarClick() {
                //点击
                hit("click", false);
                eventListener.onAdClick(null);
                // This is set after the click report. onDownloadFinished and onInstalled report
                // only once it is true.
                isClick = true;
            }

            @Override
            public void onAdClose() {
                // This hit runs before eventListener.onAdClose, whose repeat-close guard does not
                // cover it.
                hit("close", false);
                // 插屏广告关闭
                eventListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                eventListener.timeOver();
            }

            @Override
            public void onSkippedVideo() {
                //跳过视频
                hit("skip", false);
                eventListener.onAdSkip();
            }
        });

        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                // The flag limits the download report to the first onDownloadActive call on this
                // instance.
                if (!isStartDownLoad) {
                    hit("download", true);
                    isStartDownLoad = true;
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                // Every failure is reported; there is no once-only flag.
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                // A video-bar click must come first. Each of these two reports is sent at most
                // once per instance.
                if (isClick && !isDownloadFinish) {
                    isDownloadFinish = true;
                    hit("download_finish", true);
                }

            }

            @Override
            public void onInstalled(String s, String s1) {
                if (isClick && !isInstallFinish) {
                    isInstallFinish = true;
                    hit("install_finished", true);
                }
            }

            @Override
            public void onIdle() {

            }
        });

        // Playback starts only after both listeners are attached, using the GAME_GIFT_BONUS scene
        // with no custom scene name.
        adEntity.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    public static AdCallBack getAdCallBack(CAdDataTTInteraction ad) {
        return ad.adCallBack;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {

    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

}
