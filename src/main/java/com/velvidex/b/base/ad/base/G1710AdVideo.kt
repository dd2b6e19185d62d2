/*
 * Loads a rewarded video through MixAdLoader, shows it, and reports the outcome to callbacks the
 * caller sets. The companion's with() builds an instance, and the fluent setters attach callbacks
 * before load() is called. load() first checks the exposure and debug limits and a cooldown since
 * the last rewarded close. doLoad() then shows a blocking loading dialog, issues the request and
 * arms a timeout runnable on the main-thread handler. The SDK answer cancels that timeout and goes
 * to handleAdLoad, which retries invalid ads, fails through errorCall, or shows native-render ads
 * with a listener whose onReward flag decides at close between the reward and skip callbacks.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import app.report.AdSession
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.tool.JsApkUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.random.Random

class G1710AdVideo {
    /**
     * Set true only by the listener's onReward and reset to false just before each ad is handed to
     * the caller and shown; onAdClose reads it to choose videoComplete or skipCall.
     */
    internal var onReward = false
    var activity: Activity? = null
    private var iRewardVideo: IRewardVideo? = null
    private var alertDialog: AlertDialog? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId = 0
    private var successCall: DCall<CAdVideoData<*>>? = null
    internal var errorCall: DCall<String>? = null
    /**
     * Set true when the SDK answers with either a load or a failure; the timeout runnable acts
     * only while this is still false.
     */
    var hasLoadFinished = false
    var handler = Handler(Looper.getMainLooper())
    /**
     * Invoked in two cases: when the timeout runnable fires, and when load() rejects a request
     * during the cooldown.
     */
    var timeIllegalCall: Call? = null
        private set
    private var skipCall: DCall<Int>? = null
    private var exposureCall: DCall<Boolean>? = null
    /**
     * Counts consecutive invalid-ad retries for this instance; it is reset to 0 on any usable
     * result or once retries are exhausted.
     */
    private var gdtRetryCount = 0
    var timeout = false

    fun showLoadingDialog(activity: Activity, skipWhenShowing: Boolean) {
        // With skipWhenShowing true, an already visible dialog is kept rather than replaced, which
        // delayed retries use; otherwise the old dialog is dismissed so only one is ever
        // referenced.
        if (skipWhenShowing && alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        dismissLoadingDialog()
        val dialog = AlertDialog.Builder(activity).create()
        // The layout is set after show() because AlertDialog installs its own content when first
        // shown. Exceptions, such as showing on a finishing activity, are swallowed so the dialog
        // is still stored and can later be dismissed.
        try {
            dialog.window?.setBackgroundDrawable(ColorDrawable())
            dialog.setCancelable(false)
            dialog.show()
            dialog.setContentView(R.layout.loading_alert)
            dialog.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        alertDialog = dialog
    }

    fun showLoadingDialog(activity: Activity) {
        showLoadingDialog(activity, false)
    }

    /**
     * isRetry only feeds the statistics and session text, while delay is passed on as
     * skipWhenShowing for the dialog.
     */
    private fun doLoad(isRetry: Boolean, delay: Boolean): G1710AdVideo {
        hasLoadFinished = false
        timeout = false
        if (activity != null) {
            showLoadingDialog(activity!!, delay)
        }
        val config = BaseAdRequestConfig.Builder().setRequestPosId(mPosId).setGoldPostion(
            false
        ).setAdPage(mPage).setPosition(
            mAdPosition
        ).build()
        MStatNew.hitAdLoadStep("G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry")
        MStatNew.hitAdLoadStatistics(
            1,
            1,
            "G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry"
        )
        MixAdLoader.getInstance().loadVideo(config, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    2,
                    "激励视频加载成功",
                    "${cAdData?.config?.posId}",
                    "${cAdData?.adType}"
                )
                // A fresh session is used when the ad carries none, so path logging and reporting
                // still work.
                val adSession = cAdData?.adSession ?: AdSession("cocosLoadVideo")
                adSession.appendPath(
                    "G1710AdVideo(onAdLoad):renderType=" + cAdData?.renderType + ",adType=" + cAdData?.adType + ",isRetry=" + isRetry
                )
                if (timeout) {
                    return
                }
                hasLoadFinished = true
                // Cancels the pending timeout so a late runnable cannot report a timeout for an ad
                // that already answered.
                handler.removeCallbacks(runnable)
                handleAdLoad(adSession, cAdData)
            }

            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    5
                )
                if (timeout) {
                    return
                }
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                if (errorCall != null) {
                    errorCall!!.back(fail)
                }
            }
        })
        // adTimeout is in seconds, so 5 gives 5000 ms. If the SDK answers synchronously inside
        // loadVideo, the runnable is still posted, but hasLoadFinished is already true and it does
        // nothing.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, AppCache.Group.data.adTimeout * 1000L)
        return this
    }

    val runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            if (timeIllegalCall != null) {
                timeIllegalCall!!.back()
            }
        }
    }

    internal fun handleAdLoad(adSession: AdSession, cAdData: CAdVideoData<*>?) {
        // Only a non-null ad with an invalid entity takes the retry path; a null ad falls through
        // to the null check below.
        if (cAdData != null && !cAdData.isAdEntityValid) {
            if (gdtRetryCount < MixAdManager.retryCount()) {
                gdtRetryCount++
                adSession.appendPath("handleAdLoad(isAdEntityValid=false)")
                    .setCodeAndMessage(3003, "无效的广告,重试第" + gdtRetryCount + " 次").report()
                MStatNew.hitAdLoadStep("handleAdLoad 无效的广告 重试第" + gdtRetryCount + " 次")
                // 手动移除
                MixAdCacheManager.getInstance().removeInvalidData(cAdData)
                // Worked case with retryCount() equal to 2: the first two invalid results retry,
                // and the third reports "cAdData invalid" to errorCall. SDK versions starting with
                // "2.2" retry after 700 ms and keep the current dialog, while others retry at
                // once.
                if (MixAdManager.sdkVersion.startsWith("2.2")) {
                    handler.postDelayed({ doLoad(true, true) }, 700)
                } else {
                    doLoad(true, false)
                }
            } else {
                gdtRetryCount = 0
                dismissLoadingDialog()
                adSession.appendPath("handleAdLoad(isAdEntityValid=false)")
                    .setCodeAndMessage(
                        3004,
                        "errorCall.back,无效的广告,重试结束"
                    ).report()
                MLog.d("handleAdLoad 无效的广告 手动移除后 重试结束")
                if (errorCall != null) {
                    errorCall!!.back("cAdData invalid")
                }
            }
            return
        }
        // A usable or null result ends the retry chain, so the counter starts again from zero for
        // the next invalid streak.
        gdtRetryCount = 0
        MStatNew.hitAdLoadStep(
            "loadVideo handleAdLoad ${cAdData == null} ${cAdData?.renderType} | ${cAdData?.adType} | " +
                    "${cAdData?.config?.originalEcpm} |${cAdData?.config?.coef}|" +
                    "${cAdData?.config?.coefEcpm}| ${cAdData?.adEntity}"
        )
        dismissLoadingDialog()
        if (cAdData == null) {
            adSession.appendPath("handleAdLoad(cAdData==null)")
                .setCodeAndMessage(3005, "errorCall.back,cAdData==null").report()
            if (errorCall != null) {
                errorCall!!.back("cAdData==null")
            }
            return
        }
        // Cleared before showing so a reward earned on an earlier ad cannot count for this one.
        onReward = false
        if (successCall != null) {
            successCall!!.back(cAdData)
        }
        // Only renderType 1 is shown. Type 2 fails through errorCall, and any other value is only
        // reported, so neither success-side show nor errorCall follows for it.
        if (cAdData.renderType == 1) {
            adSession.appendPath(
                "G1710AdVideo:startShow, mActivity=" + activity + ", valid=" + cAdData.isAdEntityValid
            ).setCodeAndMessage(3100, "AdRenderType.NATIVE=true").report()
            MStatNew.hitAdLoadStatistics(
                1,
                3
            )
            cAdData.setRewardAdListener(object : RewardVideoAdListener {
                override fun onAdShow() {
                    MStatNew.hitAdLoadStatistics(
                        1,
                        4,
                        "激励视频曝光",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    adSession.appendPath("onAdShow")
                        .setCodeAndMessage(3101, "onAdShow").report()
                    // exposureCall is fired from both onAdShow and onAdShowV2.
                    exposureCall?.back(true)
                }

                override fun onAdShowV2(reason: String?, hitId: String?, isReward: Boolean) {
                    MStatNew.hitAdLoadStatistics(
                        1,
                        4,
                        "激励视频曝光",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    adSession.appendPath("onAdShowV2")
                        .setCodeAndMessage(3102, "onAdShowV2").report()
                    exposureCall?.back(true)
                }

                override fun onAdClose() {
                    MStatNew.hitAdLoadStep("onAdClose $onReward")
                    // A rewarded close passes coefEcpm converted with toInt(), the ad id, the SDK
                    // version and the hid (empty when null) to iRewardVideo. It also stamps the
                    // shared cooldown clock that load() checks.
                    if (onReward) {
                        iRewardVideo?.videoComplete(
                            cAdData.config.coefEcpm.toInt(),
                            cAdData.config.adid,
                            MixAdManager.sdkVersion,
                            cAdData.config.hid ?: ""
                        )
                        lastCompleteMills = System.currentTimeMillis()
                    } else {
                        // A close without reward reports only the converted coefEcpm to skipCall.
                        skipCall?.back(cAdData.config.coefEcpm.toInt())
                    }
                }

                override fun onReward(adInfo: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onReward")
                    onReward = true
                }

                override fun onAdClick(adInfoEntity: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onAdClick")
                }

                override fun onSkipped() {
                    MStatNew.hitAdLoadStep("onSkipped")
                }

                override fun onVideoComplete() {
                    MStatNew.hitAdLoadStep("onVideoComplete")
                }

                override fun onDownloadStart() {
                    MStatNew.hitAdLoadStep("onDownloadStart")
                }

                override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onDownloadNotInstall")
                    // The not-installed notice is sent only with a non-null entity, whereas
                    // onInstalled forwards whatever it receives.
                    if (apkEntity != null)
                        JsApkUtils.notifyApkEntity("ad#notify_download_not_install", apkEntity)
                }

                override fun onDownLoading(progress: Long, total: Long) {
                    MStatNew.hitAdLoadStep("onDownLoading")
                }

                override fun onDownloadFinished() {
                    MStatNew.hitAdLoadStep("onDownloadFinished")
                }

                override fun onInstalled(apkEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onInstalled")
                    JsApkUtils.notifyOpenApp(apkEntity)
                }
            })
            // The ad is shown on the activity given to with(), which the field type allows to be
            // null.
            cAdData.showAd(activity)
        } else if (cAdData.renderType == 2) {
            adSession.appendPath("G1710AdVideo(onAdLoad)")
                .setCodeAndMessage(3002, "AdRenderType.NATIVE=false").report()
            MStatNew.hitAdLoadStep("error")
            if (errorCall != null) {
                errorCall!!.back("error")
            }
        } else {
            adSession.appendPath("G1710AdVideo(onAdLoad)")
                .setCodeAndMessage(3002, "AdRenderType.NATIVE=false").report()
        }
    }

    fun dismissLoadingDialog() {
        if (alertDialog != null) {
            try {
                alertDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The reference is cleared even when dismiss() throws, so the next showLoadingDialog
        // starts fresh.
        alertDialog = null
    }

    fun errorCall(errorCall: DCall<String>?): G1710AdVideo {
        this.errorCall = errorCall
        return this
    }

    /**
     * Every path returns this so calls can be chained; when limitLoad() or the cooldown stops the
     * load, no request is made.
     */
    fun load(): G1710AdVideo {
        MStatNew.hitAdLoadStep("AdVideo load")
        if (limitLoad()) {
            return this
        }
        val currentTimestamp = System.currentTimeMillis()
        val scanVideoLimit = AppCache.Group.data.scanVideoLimit
        // scanVideoLimit is in seconds. With a limit of 30 and a last rewarded close 12 s ago,
        // 12000 is not greater than 30000, so the request is rejected. A value of 0 means no
        // rewarded close has happened yet in this process.
        return if (lastCompleteMills == 0L || currentTimestamp - lastCompleteMills > scanVideoLimit * 1000) {
            MStatNew.hitAdLoadStatistics(
                1,
                11,
                "G1710AdVideo SdkAdLoader.loadVideo"
            )
            AdSession("cocosLoadVideo").setCodeAndMessage(
                10000,
                "G1710AdVideo loadVideo"
            ).report()
            doLoad(false, false)
        } else {
            // Integer division truncates, so the example above shows 30 - 12 = 18 seconds
            // remaining.
            val left =
                scanVideoLimit - (currentTimestamp - lastCompleteMills) / 1000
            MToast.show("不能频繁观看视频，请于${left}秒后重试")
            MStatNew.hitAdLoadStep("不能频繁观看视频，请于 ${left}秒后重试")
            timeIllegalCall?.back()
            this
        }
    }


    /**
     * Returning true stops load(). An exposure block reports through errorCall, while the debug
     * skip grants the reward directly without showing an ad.
     */
    private fun limitLoad(): Boolean {
        if (!MixAdManager.isCanExposure) {
            MLog.e("曝光限制了")
            MStatNew.hitAdLoadStep("曝光限制了 isCanExposure:" + MixAdManager.isCanExposure)
            errorCall?.back("曝光限制")
            return true
        }
        if (BaseApp.isDebug()) {
            if (MStore.getBoolean("key_debug_ad_skip", false)) {
                // Uses the stored ecpm, defaulting to 100; a stored -1 picks a random value from 0
                // to 99. The reward is granted with adid 0 and an empty hid.
                var value = MStore.getInt("key_debug_ad_skip_ecpm", 100)
                if (value == -1) {
                    value = Random.nextInt(100)
                }
                iRewardVideo?.videoComplete(value, 0, MixAdManager.sdkVersion, "")
                return true
            }
        }
        return false
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): G1710AdVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    fun setSkipCall(skipCall: DCall<Int>?): G1710AdVideo {
        this.skipCall = skipCall
        return this
    }

    fun setExposureCall(exposureCall: DCall<Boolean>?): G1710AdVideo {
        this.exposureCall = exposureCall
        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): G1710AdVideo {
        this.successCall = successCall
        return this
    }

    companion object {
        /**
         * Kept in the companion, so the cooldown is shared by every instance for the life of the
         * process.
         */
        var lastCompleteMills: Long = 0

        @JvmStatic
        fun with(
            activity: Activity, page: String?,
            adPosition: Int,
            posId: Int, iRewardVideo: IRewardVideo?
        ): G1710AdVideo {
            // Only stores the arguments; callbacks must be attached through the fluent setters
            // before load() for them to be used.
            val videoAdHelper = G1710AdVideo()
            videoAdHelper.activity = activity
            videoAdHelper.mPage = page
            videoAdHelper.mAdPosition = adPosition
            videoAdHelper.iRewardVideo = iRewardVideo
            videoAdHelper.mPosId = posId
            return videoAdHelper
        }
    }
}
