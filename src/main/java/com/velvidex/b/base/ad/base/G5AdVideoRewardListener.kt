/*
 * Receives the playback callbacks of one shown rewarded video and turns them into the reward
 * decision for its G5AdVideo. An exposure clears shouldReward, onReward sets it, and onAdClose
 * reads it to either pass ecpm and ad identifiers to the IRewardVideo or send the error callback.
 * It also clears the shared onVideo flag, records lastCompleteMills when a reward is granted, and
 * forwards download and install events to JsApkUtils.
 */
package com.velvidex.b.base.ad.base

import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.tool.JsApkUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import app.report.AdSession

class G5AdVideoRewardListener(
    val adSession: AdSession,
    val g5AdVideo: G5AdVideo,
    val cAdData: CAdVideoData<*>,
) : RewardVideoAdListener {
    override fun onAdClose() {
        // Returns early when DoubleClick.doubleClick(3000) is true. Because onVideoComplete can
        // call this method directly, this check is what decides whether a second close in quick
        // succession is ignored.
        if (DoubleClick.doubleClick(3000)) return
        MLog.d("G5AdVideo", "==onAdClose")
        G5AdVideo.onVideo = false
        // A reward needs both a receiver and shouldReward. coefEcpm is truncated by toInt(), so
        // 12.9 becomes 12. A null receiver with shouldReward true does nothing here.
        g5AdVideo.iRewardVideo.apply {
            if (g5AdVideo.iRewardVideo != null && g5AdVideo.shouldReward) {
                g5AdVideo.iRewardVideo?.videoComplete(
                    cAdData.config.coefEcpm.toInt(),
                    cAdData.config.adid,
                    MixAdManager.sdkVersion,
                    cAdData.config.hid,
                    cAdData.adType
                )
                G5AdVideo.lastCompleteMills = System.currentTimeMillis()
            } else if (!g5AdVideo.shouldReward) {
                g5AdVideo.errorCall?.back("未完成播放")
                MToast.cancelView()
            }
        }
    }

    override fun onAdShow() {
        adSession.appendPath("onAdShow")
            .setCodeAndMessage(3101, "onAdShow")
            .report()
        g5AdVideo.exposureCall?.back(true)
        MStatNew.hitAdLoadStatistics(
            1, 4, "激励视频曝光", cAdData.config.posId,
            cAdData.adType.toString()
        )
        // Each exposure resets the flag, so a true value left on this G5AdVideo cannot pay out;
        // only a later onReward enables the reward.
        g5AdVideo.shouldReward = false
    }

    override fun onAdClick(adInfo: AdInfoEntity?) {

    }

    override fun onDownloadStart() {
        MLog.d("G5AdVideo", "==onDownloadStart")
    }

    override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
        MLog.d("G5AdVideo", "onDownloadNotInstall $apkEntity")
        apkEntity?.let {
            JsApkUtils.notifyApkEntity("ad#notify_download_not_install", apkEntity)
        }
    }

    override fun onAdShowV2(reason: String?, hitId: String?, isReward: Boolean) {
        adSession.appendPath("onAdShowV2")
            .setCodeAndMessage(3102, "onAdShowV2")
            .report()
        g5AdVideo.exposureCall?.back(true)
        MStatNew.hitAdLoadStatistics(
            1, 4, "激励视频曝光", cAdData.config.posId,
            cAdData.adType.toString()
        )
        // Same effect as onAdShow; if both fire, the exposure callback and the statistic are each
        // sent twice.
        g5AdVideo.shouldReward = false
    }

    override fun onDownLoading(current: Long, total: Long) {
        MLog.d("G5AdVideo", "==onDownLoading")
    }

    override fun onDownloadFinished() {
        MLog.d("G5AdVideo", "==onDownloadFinished")
    }

    override fun onInstalled(apkEntity: ApkEntity?) {
        MLog.d("G5AdVideo", "==onInstalled $apkEntity")
        // Forwarded even when apkEntity is null, unlike in onDownloadNotInstall.
        JsApkUtils.notifyOpenApp(apkEntity)
    }

    override fun onReward(adInfo: AdInfoEntity?) {
        MLog.d("G5AdVideo", "==onReward")
        g5AdVideo.shouldReward = true
    }

    override fun onSkipped() {
        MLog.d("G5AdVideo", "==onSkipped")
    }

    override fun onVideoComplete() {
        MLog.d("G5AdVideo", "==onVideoComplete autoCloseAd:${AppCache.Group.data.autoCloseAd}")
        // When auto close is on and the top activity's simple class name is not AppActivity, the
        // close path runs at once and that activity is finished without waiting for the user.
        if (AppCache.Group.data.autoCloseAd) {
            val topActivity = BaseApp.getTopActivity()
            if (topActivity != null) {
                if (topActivity::class.simpleName != "AppActivity") {
                    onAdClose()
                    topActivity.finish()
                }
            }
        }
    }
}
