/*
 * Loads a rewarded video and an interstitial in one MixAdLoader request, shows whichever arrives
 * on the caller's Activity, and reports the outcome through optional chained callbacks and
 * IRewardVideo. Callers build an instance with with(), attach callbacks, then call load(). load()
 * checks exposure limits, a debug skip and a cooldown measured from the shared lastCompleteMills
 * before doLoad() starts the request. doLoad() shows a blocking loading dialog and arms a
 * main-thread timeout; each load callback cancels the timeout, and success callbacks are ignored
 * once it has fired. Invalid video entities are retried in handleAdLoad, and InsertHolderG1710
 * tracks the interstitial on screen across all instances.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.api.ICAdData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.AdEventListener
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.DislikeListener
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.meltezo.base.sdk.util.Ui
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
import app.report.AdSession
import app.report.DebugLog
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * 1710：激励视频与插屏广告同时加载
 */
class G1710AdVideoWithInsert {

    /**
     * Process-wide state shared by all instances: a newly loaded interstitial force-closes the one
     * held here before replacing it. The reference is weak, so an ad that has been collected reads
     * as null and is not closed.
     */
    object InsertHolderG1710{
        @Volatile
        var insertIsShowing: Boolean = false
        @Volatile
        var mInsertCAdData: WeakReference<CAdData<*>>? = null
    }

    private var mPage: String? = null
    private var mAdPosition: Int = 0
    //todo 激励视频广告位 id 和 插屏广告位 id
    private var mPosId: Int = 0
    /**
     * Interstitial size, set from the screen width in with(). insertPosId is the interstitial slot
     * and mPosId is the video slot; only the interstitial request carries a size.
     */
    private var insertWidth: Int = 0
    private var insertHeight: Int = 0
    private var insertPosId: Int = 0



    /**
     * Attach callbacks before calling this, because limitLoad() and the cooldown check can call
     * errorCall, iRewardVideo or timeIllegalCall synchronously and return without loading
     * anything.
     */
    fun load(): G1710AdVideoWithInsert {
        MStatNew.hitAdLoadStep("AdVideo load")
        // 没权限或者被限制了直接回调
        if (limitLoad()) {
            return this
        }
        // Milliseconds since the last completed video or closed interstitial of any instance,
        // since lastCompleteMills lives in the companion. While it is still 0, the check below
        // lets the load through.
        val scanVideoValidTime = System.currentTimeMillis() - lastCompleteMills
        // scanVideoLimit is in seconds and the bound is inclusive. With a limit of 30 and 12500 ms
        // elapsed, the load is refused and moreTime = 30 - 12 = 18. At exactly 30000 ms it is
        // still refused, with 0 seconds left.
        val timeIllegal = scanVideoValidTime <= AppCache.Group.data.scanVideoLimit * 1000
        // 不合法的时间
        if (lastCompleteMills != 0L && timeIllegal) {
            // 距离可再次观看还剩的秒数
            val moreTime = AppCache.Group.data.scanVideoLimit - scanVideoValidTime / 1000
            MToast.show("不能频繁观看视频，请于${moreTime}秒后重试")
            MStatNew.hitAdLoadStep("不能频繁观看视频，请于 ${moreTime}秒后重试")
           // A refused load reports through timeIllegalCall, the same callback the load timeout
           // uses, not errorCall.
           timeIllegalCall?.back()
            return this
        }
        MStatNew.hitAdLoadStatistics(1, 11, "G1710AdVideo SdkAdLoader.loadVideo")
        AdSession("cocosLoadVideo")
                .setCodeAndMessage(10000, "G1710AdVideo loadVideo")
                .report()
        // First attempt: not a retry, and because needDelay is false the loading dialog is always
        // recreated.
        return doLoad(false, false)
    }

    /**
     * Called with true each time the video or the interstitial reports an exposure.
     */
    private var exposureCall: DCall<Boolean>? = null
    fun setExposureCall(exposureCall: DCall<Boolean>?): G1710AdVideoWithInsert {
        this.exposureCall = exposureCall
        return this
    }

    /**
     * Receives the loaded ad, video or interstitial. Each success path calls it, so it can run
     * once for each ad that arrives before the timeout.
     */
    private var successCall: DCall<ICAdData<*>>? = null
    fun successCall(successCall: DCall<ICAdData<*>>?): G1710AdVideoWithInsert {
        this.successCall = successCall
        return this
    }

    /**
     * Receives a reason when either ad fails to load, when exposure is limited, and when
     * invalid-entity retries run out. The two onAdFail handlers do not check the timeout flag.
     */
    private var errorCall: DCall<String>? = null
    fun errorCall(errorCall: DCall<String>?): G1710AdVideoWithInsert {
        this.errorCall = errorCall
        return this
    }

    /**
     * Receives the video's coefEcpm as an Int when a native video is closed without a reward.
     */
    private var skipCall: DCall<Int>? = null
    fun setSkipCall(skipCall: DCall<Int>?): G1710AdVideoWithInsert {
        this.skipCall = skipCall
        return this
    }

    /**
     * 时间检验不合法回调
     */
    private var timeIllegalCall: Call? = null
    fun setTimeIllegalCall(timeIllegalCall: Call?): G1710AdVideoWithInsert {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * Forwards the ad's type and config to MixAdManager.hit; called only when the video closes
     * without a reward.
     */
    fun hit(ad: CAdVideoData<*>) {
        MixAdManager.hit(ad.adType, ad.config)
    }

    private var mActivity: Activity? = null
    /**
     * Reset before each native video is shown and set by onReward, so onAdClose can tell a
     * rewarded view from a skip.
     */
    private var onVideoReward = false

    /**
     * Main-looper handler, so the timeout and the delayed retry both run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    // 超时机制
    private var hasLoadFinished = false
    /**
     * Once true, both onAdLoad handlers return early, so a late ad is neither shown nor passed to
     * successCall. doLoad() clears it on every attempt.
     */
    private var timeout = false
    /**
     * Acts only if neither ad has loaded or failed yet. It closes the dialog and hands control
     * back through timeIllegalCall.
     */
    private val timeoutRunnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    /**
     * Both flags are reset on each attempt, so a retry gets a fresh timeout window. needDelay is
     * passed as checkExist: on a retry, a dialog that is already showing is kept rather than
     * closed and reopened.
     */
    private fun doLoad(isRetry: Boolean, needDelay: Boolean): G1710AdVideoWithInsert {
        hasLoadFinished = false
        timeout = false
        if (mActivity != null) {
            showLoadingDialog(mActivity!!, needDelay)
        }
        MStatNew.hitAdLoadStep("G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry")
        MStatNew.hitAdLoadStatistics(1, 1, "G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry")
        // 同时加载一个插屏
        MixAdLoader.getInstance().loadVideoWithInsertAd(genInsertConfig(), genInsertCallBack(), genVideoConfig(), genVideoCallBack(isRetry))
        // adTimeout is in seconds, so 10 becomes 10000 ms. Every call, including each retry, replaces
        // the pending timeout. A timeout reports through timeIllegalCall, not errorCall.
        mHandler.removeCallbacks(timeoutRunnable)
        mHandler.postDelayed(timeoutRunnable, AppCache.Group.data.adTimeout * 1000L)
        return this
    }

    private fun genInsertCallBack(): AdCallBack<CAdData<*>> {
        return object : AdCallBack<CAdData<*>> {
            override fun onAdLoad(cAdData: CAdData<*>) {
                MStatNew.hitAdLoadStatistics(2, 2, "插屏加载成功", cAdData.config.posId, cAdData.adType.toString())
                // The statistic above is still recorded for a late ad; everything after it is
                // skipped once the timeout has fired.
                if (timeout) return
                hasLoadFinished = true
                mHandler.removeCallbacks(timeoutRunnable)
                // todo：防止重复展示或者上次的插屏不关闭
                val insertCAdData = InsertHolderG1710.mInsertCAdData
                if (InsertHolderG1710.insertIsShowing) {
                   DebugLog.logFormatted("adSdkDemo G5AdVideoWithInsert: 插屏广告正在显示，需要关闭之前的广告")
                }
                // Any interstitial still held, whether from this instance or another, is
                // force-closed before the new one takes its place in the holder.
                if (insertCAdData?.get() != null) {
                    insertCAdData.get()?.closeForce()
                }
                InsertHolderG1710.insertIsShowing = true
                cAdData.setAsRewardVideoAd(true)
                InsertHolderG1710.mInsertCAdData = WeakReference<CAdData<*>>(cAdData)
                MStatNew.hitAdLoadStatistics(2, 3)
                // successCall and showInsertAd run on the UI thread through mActivity; a null
                // mActivity skips both.
                mActivity?.runOnUiThread {
                    successCall?.back(cAdData)
                    showInsertAd(cAdData)
                }
            }
            /**
             * An interstitial failure by itself closes the dialog, cancels the timeout and calls
             * errorCall; the video request is not cancelled here.
             */
            override fun onAdFail(msg: String) {
                MStatNew.hitAdLoadStatistics(2, 5, msg)
                hasLoadFinished = true
                mHandler.removeCallbacks(timeoutRunnable)
                dismissLoadingDialog()
                errorCall?.back(msg)
            }
        }
    }

    private fun genInsertConfig(): BaseAdRequestConfig {
        return BaseAdRequestConfig.Builder()
                .setRequestPosId(insertPosId)
                .setGoldPostion(false)
                .setAdPage(mPage)
                .setAdWidth(insertWidth)
                .setAdHeight(insertHeight)
                .setPosition(mAdPosition)
                .build()
    }

    private fun genVideoCallBack(isRetry: Boolean): AdCallBack<CAdVideoData<*>> {
        return object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(cAdVideoData: CAdVideoData<*>?) {
                MStatNew.hitAdLoadStatistics(1, 2, "激励视频加载成功", cAdVideoData?.config?.posId.toString(), cAdVideoData?.adType.toString())
                // Returns before the load is marked finished, so a video that arrives after the
                // timeout is dropped.
                if (timeout) return
                val adSession = cAdVideoData?.adSession ?: AdSession("cocosLoadVideo")
                adSession.appendPath("G1710AdVideo(onAdLoad):renderType=${cAdVideoData?.renderType},adType=${cAdVideoData?.adType},isRetry=$isRetry")
                hasLoadFinished = true
                mHandler.removeCallbacks(timeoutRunnable)
                // handleAdLoad may call doLoad again for an invalid entity, which arms a new
                // timeout.
                handleAdLoad(adSession, cAdVideoData)
            }

            override fun onAdFail(msg: String) {
                MStatNew.hitAdLoadStatistics(1, 5)
                hasLoadFinished = true
                mHandler.removeCallbacks(timeoutRunnable)
                dismissLoadingDialog()
                errorCall?.back(msg)
            }
        }
    }

    private fun genVideoConfig(): BaseAdRequestConfig {

        return BaseAdRequestConfig.Builder()
                .setRequestPosId(mPosId)
                .setGoldPostion(false)
                .setAdPage(mPage)
                .setPosition(mAdPosition)
                .build()
    }

    private var iRewardVideo: IRewardVideo? = null

    private var alertDialog: AlertDialog? = null

    private fun showLoadingDialog(context: Activity, checkExist: Boolean) {
        // With checkExist set, a dialog that is already showing is reused. Otherwise any previous
        // dialog is dismissed first, so only one is tracked.
        if (checkExist && (alertDialog != null && alertDialog!!.isShowing)) {
            return
        }
        //dismiss之前dialog
        dismissLoadingDialog()
        val builder = AlertDialog.Builder(context)
        val ad = builder.create()
        try {
            // A ColorDrawable with no color gives a transparent background, and back and outside
            // touches cannot cancel the dialog. An exception from show() or setContentView is
            // printed and the dialog is still stored, so dismissLoadingDialog can close it later.
            ad.window?.setBackgroundDrawable(ColorDrawable())
            ad.setCancelable(false)
            ad.show()
            ad.setContentView(R.layout.loading_alert)
            ad.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        alertDialog = ad
    }

    private fun showLoadingDialog(context: Activity) {
        showLoadingDialog(context, false)
    }

    /**
     * Exceptions from dismiss are printed and the field is always cleared, so a repeated call, or
     * a call with no dialog, does nothing.
     */
    internal fun dismissLoadingDialog() {
        if (alertDialog != null) {
            if (alertDialog != null) {
                try {
                    alertDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        alertDialog = null
    }

    /**
     * Counts consecutive invalid video entities for this instance. It is reset to 0 on a valid or
     * null result and when retries run out.
     */
    private var gdtRetryCount = 0
    /**
     * 处理广告填充逻辑
     *
     * @param cAdVideoData 广告实体
     */
    internal fun handleAdLoad(adSession: AdSession, cAdVideoData: CAdVideoData<*>?) {
        // 判断数据可用性
        if (cAdVideoData != null && !cAdVideoData.isAdEntityValid) {
            // Retries while the count is below MixAdManager.retryCount(). With a limit of 2, the
            // first invalid entity retries as attempt 1 and the second as attempt 2. The third
            // resets the counter, closes the dialog and calls errorCall with "cAdData invalid".
            if (gdtRetryCount < MixAdManager.retryCount()) {
                gdtRetryCount++
                adSession.appendPath("handleAdLoad(isAdEntityValid=false)").setCodeAndMessage(3003, "无效的广告,重试第$gdtRetryCount 次").report()
                MStatNew.hitAdLoadStep("handleAdLoad 无效的广告 重试第$gdtRetryCount 次")
                // 移除当前无效的广告数据
                MixAdCacheManager.getInstance().removeInvalidData(cAdVideoData)
                // 延时0.7秒后重试
                mHandler.postDelayed({
                    doLoad(true,true)
                }, 700)
            } else {
                gdtRetryCount = 0
                dismissLoadingDialog()
                adSession.appendPath("handleAdLoad(isAdEntityValid=false)").setCodeAndMessage(3004, "errorCall.back,无效的广告,重试结束").report()
                MLog.d("handleAdLoad 无效的广告 手动移除后 重试结束")
                errorCall?.back("cAdData invalid")
            }
            return
        }
        gdtRetryCount = 0
        MStatNew.hitAdLoadStep("loadVideo handleAdLoad ${cAdVideoData == null} " +
                "${cAdVideoData?.renderType} | ${cAdVideoData?.adType} | " +
                "${cAdVideoData?.config?.originalEcpm} |" +
                "${cAdVideoData?.config?.coef}|" +
                "${cAdVideoData?.config?.coefEcpm}| " +
                "${cAdVideoData?.adEntity}")
        // 关闭load框
        dismissLoadingDialog()
        // A null result passes the validity check above, so it ends here with errorCall after the
        // dialog has been closed.
        if (cAdVideoData == null) {
            adSession.appendPath("handleAdLoad(cAdData==null)").setCodeAndMessage(3005, "errorCall.back,cAdData==null").report()
            errorCall?.back("cAdData==null")
            return
        }

        // successCall runs before the render type is checked, so it also runs for render types
        // that are then reported as errors.
        onVideoReward = false
        successCall?.back(cAdVideoData)

        // 在这边进行展示，renderType 1 为原生渲染，2 为 h5

        if (cAdVideoData.renderType == 1) {
            // Only renderType 1 is shown: the listener below handles rewards and closes, and then
            // showAd runs on mActivity.
            adSession.appendPath("G1710AdVideo:startShow, mActivity=$mActivity, valid=${cAdVideoData.isAdEntityValid}")
                    .setCodeAndMessage(3100, "AdRenderType.NATIVE=true")
                    .report()
            MStatNew.hitAdLoadStatistics(1, 3)
            cAdVideoData.setRewardAdListener(object : RewardVideoAdListener {
                override fun onAdShow() {
                    MStatNew.hitAdLoadStatistics(1, 4, "激励视频曝光", cAdVideoData.config.posId, cAdVideoData.adType.toString())
                    adSession.appendPath("onAdShow").setCodeAndMessage(3101, "onAdShow").report()
                    exposureCall?.back(true)
                }

                override fun onAdShowV2(from: String?, adId: String?, isRegressiveExposure: Boolean) {
                    MStatNew.hitAdLoadStatistics(1, 4, "激励视频曝光", cAdVideoData.config.posId, cAdVideoData.adType.toString())
                    adSession.appendPath("onAdShowV2").setCodeAndMessage(3102, "onAdShowV2").report()
                    exposureCall?.back(true)
                }

                override fun onDownLoading(percent: Long, used: Long) {
                    MStatNew.hitAdLoadStep("onDownLoading")
                }

                override fun onDownloadFinished() {
                    MStatNew.hitAdLoadStep("onDownloadFinished")
                }

                // Installed apps, and apps downloaded but not installed, are forwarded to
                // JsApkUtils; the other download events are only logged.
                override fun onInstalled(adInfoEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onInstalled")
                    JsApkUtils.notifyOpenApp(adInfoEntity)
                }

                override fun onDownloadStart() {
                    MStatNew.hitAdLoadStep("onDownloadStart")
                }

                override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onDownloadNotInstall")
                    apkEntity?.let { JsApkUtils.notifyApkEntity("ad#notify_download_not_install", it) }
                }

                override fun onSkipped() {
                    MStatNew.hitAdLoadStep("onSkipped")
                }

                override fun onVideoComplete() {
                    MStatNew.hitAdLoadStep("onVideoComplete")
                }

                override fun onAdClick(adInfoEntity: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onAdClick")
                }

                override fun onReward(adInfoEntity: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onReward")
                    this@G1710AdVideoWithInsert.onVideoReward = true
                }

                // The reward flag decides the outcome. A rewarded close sends videoComplete with
                // the Int coefEcpm, the ad id, the SDK version and the hid (empty if null), and
                // starts the cooldown. An unrewarded close goes to skipCall and hit() and leaves
                // the cooldown unchanged.
                override fun onAdClose() {
                    MStatNew.hitAdLoadStep("onAdClose $onVideoReward")
                    if (onVideoReward) {
                        iRewardVideo?.videoComplete((cAdVideoData.config.coefEcpm.toInt()),cAdVideoData.config.adid, MixAdManager.sdkVersion, cAdVideoData.config.hid?:"")
                        lastCompleteMills = System.currentTimeMillis()
                    } else {
                        skipCall?.back(cAdVideoData.config.coefEcpm.toInt())
                        hit(cAdVideoData)
                    }
                }
            })
            cAdVideoData.showAd(mActivity)
        } else if (cAdVideoData.renderType == 2) {
            // Render type 2 fails through errorCall after successCall has already run.
            adSession.appendPath("G1710AdVideo(onAdLoad)").setCodeAndMessage(3002, "AdRenderType.NATIVE=false").report()
            MStatNew.hitAdLoadStep("error")
            errorCall?.back("error")
        } else {
            // Any other render type gets the same report as type 2 but no errorCall, so the caller
            // hears only the earlier successCall.
            adSession.appendPath("G1710AdVideo(onAdLoad)").setCodeAndMessage(3002, "AdRenderType.NATIVE=false").report()
        }
    }

    /**
     * 1.曝光限制校验
     * 2.Debug模式跳过视频广告
     */
    private fun limitLoad(): Boolean {
        // Exposure limit: errorCall gets a reason and no request is made.
        if (!MixAdManager.isCanExposure) {
            MLog.e("曝光限制了")
            MStatNew.hitAdLoadStep("曝光限制了 isCanExposure:${MixAdManager.isCanExposure}")
            errorCall?.back("曝光限制")
            return true
        }
        // Debug skip, active only in debug builds with the stored flag set. The reward is granted
        // at once through iRewardVideo with ad id 0 and an empty hid. No request is made and
        // lastCompleteMills is not updated.
        if (BaseApp.isDebug() && MStore.getBoolean("key_debug_ad_skip", false)) {
            var ecpm = MStore.getInt("key_debug_ad_skip_ecpm", 100)
            // A stored ecpm of -1 means a random value from 0 to 99; when nothing is stored, the
            // default is 100.
            if (ecpm == -1) {
                ecpm = Random.nextInt(100)
            }
            iRewardVideo?.videoComplete(ecpm, 0, MixAdManager.sdkVersion, "") // todo: 为什么不给成功回调
            return true
        }
        return false
    }

    /**
     * 显示插屏广告
     */
    private fun showInsertAd(cAdData: CAdData<*>) {
        // Closes the loading dialog and attaches the event and dislike listeners before
        // renderScreen is called on mActivity.
        MStatNew.hitAdLoadStep("loadInsertAd onAdShow start")
        dismissLoadingDialog()
        cAdData.setAdEventListener(object : AdEventListener {
            override fun onAdSkip() {
                MStatNew.hitAdLoadStep("onAdSkip")
            }

            /**
             * 广告渲染失败回调
             */
            override fun onRenderFail() {
                MStatNew.hitAdLoadStep("onRenderFail")
            }

            // Marks the shared holder as showing and reports the exposure through exposureCall.
            override fun onAdShow() {
                MStatNew.hitAdLoadStatistics(2, 4, "插屏曝光", cAdData.config.posId, cAdData.adType.toString())
                InsertHolderG1710.insertIsShowing = true
                exposureCall?.back(true)
                insertShouldReward = false
            }

            override fun onAdClick(view: View) {
                MStatNew.hitAdLoadStep("onAdClick")
                insertShouldReward = true
            }

            // Closing the interstitial counts as a completion. videoComplete is sent with its Int
            // coefEcpm, ad id, SDK version and hid, and the shared cooldown starts.
            override fun onAdClose() {
                MStatNew.hitAdLoadStep("onAdClose")
                InsertHolderG1710.insertIsShowing = false
                iRewardVideo?.videoComplete(cAdData.config.coefEcpm.toInt(), cAdData.config.adid, MixAdManager.sdkVersion, cAdData.config.hid
                        ?: "")
                lastCompleteMills = System.currentTimeMillis()
            }
            // 时间结束
            override fun timeOver() {
                MStatNew.hitAdLoadStep("timeOver")
            }

        })
        // Dislike selections and cancels are accepted and do nothing.
        cAdData.setDislikeListener(object : DislikeListener {
            override fun onSelected(position: Int, value: String) {
            }

            override fun onCancel() {
            }
        })
        cAdData.renderScreen(mActivity)
    }

    @Volatile
    private var insertShouldReward = false
    companion object {

        /**
         * Shared by all instances: the time of the last rewarded video close or interstitial
         * close, in epoch milliseconds. A value of 0 means none yet in this process, which load()
         * treats as no cooldown.
         */
        var lastCompleteMills: Long = 0
        /**
         * Factory that fills the fields doLoad reads; callbacks are then attached by chaining on
         * the result. The interstitial is 60 narrower than the screen width given by Ui.pxToDp, at
         * a 2:3 width-to-height ratio with integer division. A width of 360 gives 300 by 450, and
         * a width of 361 gives 301 by 451.
         */
        @JvmStatic
        fun with(activity: Activity, page: String?, adPosition: Int, posId: Int, insertPosId: Int,iRewardVideo: IRewardVideo?): G1710AdVideoWithInsert {
            val g5AdVideo = G1710AdVideoWithInsert()
            g5AdVideo.mActivity = activity
            g5AdVideo.mPage = page
            g5AdVideo.mAdPosition = adPosition
            g5AdVideo.iRewardVideo = iRewardVideo
            g5AdVideo.mPosId = posId
            g5AdVideo.insertWidth = Ui.pxToDp(Ui.getScreenWidth()) - 60
            g5AdVideo.insertHeight = g5AdVideo.insertWidth*3/2
            g5AdVideo.insertPosId = insertPosId
            return g5AdVideo
        }
    }
}
