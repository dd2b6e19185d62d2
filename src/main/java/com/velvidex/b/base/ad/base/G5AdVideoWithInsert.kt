/*
 * Loads a rewarded video and an interstitial ad together through MixAdLoader, shows whichever the
 * loader returns, and reports the result to an IRewardVideoWithInsert callback and to optional
 * success, error, exposure and time-limit callbacks. A caller builds an instance with with(...),
 * chains the callback setters, then calls load(), which runs its gates before doLoad() starts the
 * request. The video path shows native ads through a reward listener. The interstitial path
 * renders into the shared container from NativeCallJs.G5 or starts a full-screen show. onVideo,
 * lastRequestMills and lastCompleteMills live in the companion, and InsertHolder is a singleton,
 * so every instance shares the busy flag, the cooldown and the current interstitial.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideoWithInsert
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.JsApkUtils
import com.velvidex.b.base.tool.SpanUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import app.report.AdSession
import app.report.DebugLog
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * 广告工具
 */
class G5AdVideoWithInsert {

    /**
     * Supplies the UI thread for callbacks and the context for showing ads. When it is null,
     * doLoad() returns null and no success or error callback is posted.
     */
    private var mActivity: Activity? = null
    /**
     * Optional styled lines shown as one custom toast after a video loads; null skips the toast.
     */
    private var mToast: TipList? = null
    /**
     * These callbacks are read when events arrive, not captured at load(), so a setter called
     * before the event still takes effect.
     */
    private var successCall: DCall<ICAdData<*>>? = null
    private var errorCall: DCall<String>? = null
    private var exposureCall: DCall<Boolean>? = null
    private var timeIllegalCall: Call? = null

    /**
     * 是否应该发放奖励 true发放奖励
     */
    @Volatile
    private var shouldReward = false
    /**
     * 页面名称
     */
    private var mPage: String? = null
    /**
     * 广告位置
     */
    private var mAdPosition = 0
    /**
     * 广告聚合号
     */
    private var mPosId = 0
    /**
     * 插屏广告聚合号
     */
    private var mPosIdInsert = 0
    /**
     * 广告大小
     */
    private var mWidth = 0
    /**
     * Only the interstitial request config uses the width and height; with() always sets them to
     * 350 by 650.
     */
    private var mHeight = 0
    /**
     * 回调
     */
    private var iRewardVideo: IRewardVideoWithInsert? = null

    /**
     * 广告容器
     */
    private var mViewGroup: ViewGroup? = null

    /**
     * 合法的请求开始时间
     */
    private var startTimeStamp: Long = 0

    /**
     * Companion state is shared across all instances, so a second instance sees the first one's
     * busy flag and cooldown.
     */
    companion object {

        /**
         * Being lazy, the timeout is read from config once on first use and then kept for the life
         * of the process. It is compared with millisecond differences.
         */
        val timeOut by lazy { AppCache.Group.data.videoTimeout }
        /**
         * Set by doLoad() and cleared on close, on failure, on load timeout, or by load() once
         * timeOut has passed since the last request.
         */
        var onVideo = false

        var lastRequestMills = 0L
        /**
         * Time of the last completed view, used by load() for the 3000 ms cooldown; 0 means no
         * view has completed yet.
         */
        var lastCompleteMills = 0L

        /**
         * Factory that fills every field in one step; the container is taken from NativeCallJs.G5
         * at this moment, not at load time.
         */
        fun with(
            activity: Activity?,
            page: String?,
            adPosition: Int,
            posId: Int,
            posIdInsert: Int,
            toast: TipList? = null,
            iRewardVideo: IRewardVideoWithInsert?
        ): G5AdVideoWithInsert {
            val adVideo = G5AdVideoWithInsert()
            adVideo.mActivity = activity
            adVideo.mPage = page
            adVideo.mAdPosition = adPosition
            adVideo.iRewardVideo = iRewardVideo
            adVideo.mToast = toast
            adVideo.mPosId = posId
            adVideo.mPosIdInsert = posIdInsert
            adVideo.mHeight = 650
            adVideo.mWidth = 350
            /**容器赋值*/
            adVideo.mViewGroup = NativeCallJs.G5.frameLayout
            return adVideo
        }
    }

    /**
     * 进行广告加载
     */
    private fun doLoad(): G5AdVideoWithInsert? {
        // Without an activity nothing is requested, and load() passes this null back to its
        // caller.
        if (mActivity == null) {
            return null
        }
        //预加载视频广告
        onVideo = true
        // Marks the start for the load-timeout check in onAdLoad and for the busy throttle in
        // load().
        startTimeStamp = System.currentTimeMillis()
        lastRequestMills = startTimeStamp
        MStatNew.hitAdLoadStatistics(1, 1, "AdVideo")
        // One call asks for both the interstitial and the video; each result reaches only the
        // callback built for it.
        MixAdLoader.getInstance()
            .loadVideoWithInsertAd(genInsertConfig(),genInsertCallBack(), genVideoConfig(), genVideoCallBack())
        return this
    }

    /**
     * The video request carries no size or parent view, unlike the interstitial config.
     */
    private fun genVideoConfig(): BaseAdRequestConfig {
        return BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
    }

    /**
     * Each call builds a new listener object that reads this instance's fields when events arrive.
     */
    private fun genVideoCallBack(): AdCallBack<CAdVideoData<*>> {
        return object : AdCallBack<CAdVideoData<*>> {

            /**
             * Steps in order: log the load, reject it if it arrived too late, post success, show
             * the toast, then show the ad only when renderType is 1.
             */
            override fun onAdLoad(cAdData: CAdVideoData<*>) {
                /**视频加载成功 命中聚合*/
                MStatNew.hitAdLoadStatistics(
                    1, 2, "激励视频加载成功",
                    cAdData!!.config.posId, cAdData.adType.toString()
                )
                // Falls back to a new "cocosLoadVideo" session when the ad carries none, so later
                // path entries are still reported.
                val adSession = cAdData.adSession?: AdSession("cocosLoadVideo")
                adSession.appendPath(
                    "G5AdVideo(onAdLoad):renderType=${cAdData.renderType},adType=${cAdData.adType}"
                )
                // A late result is dropped, not shown. For example, with timeOut 10000 and a load
                // arriving 12000 ms after doLoad(), errorCall gets "加载超时" and onVideo is cleared.
                if (System.currentTimeMillis() - startTimeStamp > timeOut) {
                    //加载超时，弹窗时候太晚
                    adSession.appendPath("G5AdVideo(onAdLoad):加载超时")
                        .setCodeAndMessage(3001, "加载超时").report()
                    errorCall?.back("加载超时")
                    MLog.e("G5AdVideoWithInsert", "onAdLoad: 加载超时")
                    onVideo = false
                    return
                }
                // successCall is posted to the UI thread and only when an activity is present.
                if (successCall != null) {
                    //成功在主进程回调
                    if (mActivity != null) {
                        mActivity!!.runOnUiThread {
                            successCall?.back(cAdData)
                        }
                    }
                }
                //成功后展示 toast
                if (mToast != null) {
                    // The toast layout must inflate to a TextView; any other root view means no
                    // toast is shown.
                    val inflater = LayoutInflater.from(mActivity)
                    val toastView = inflater.inflate(R.layout.custom_toast_view, null)
                    if (toastView is TextView) {
                        val utils = SpanUtils.with(toastView)
                        // Each tip with newline set is preceded by "\n". Its color string goes
                        // through Color.parseColor, so it must be a format that method accepts.
                        for (tips in mToast!!) {
                            if (tips.newline) {
                                utils.append("\n")
                            }
                            utils.append(tips.content)
                                .setForegroundColor(Color.parseColor(tips.color))
                        }
                        utils.create()
                        MToast.showView(toastView)
                    }

                }
                // 1: NATIVE
                if (cAdData.renderType == 1) {
                    //这里可以直接开始渲染
                    adSession.appendPath(
                        "G5AdVideo(onAdLoad):startShow, mActivity=${mActivity}, " +
                                "valid=${cAdData.isAdEntityValid}"
                    ).setCodeAndMessage(
                        3100,
                        "AdRenderType.NATIVE=true"
                    ).report()
                    // Any renderType other than 1 only reports code 3002 in the else branch. No
                    // reward listener is attached and no show is started there.
                    MStatNew.hitAdLoadStatistics(1, 3)
                    cAdData.setRewardAdListener(object : RewardVideoAdListener {
                        override fun onReward(adInfo: AdInfoEntity) {
                            //激励奖励 此时应该发放金币
                            MLog.d("G5AdVideoWithInsert", "==onReward")
                            // This is the only place on the video path that sets the flag.
                            // onAdClose reads it to choose between granting the reward and
                            // reporting "未完成播放".
                            shouldReward = true
                        }


                        override fun onVideoComplete() {
                            // With autoCloseAd on, the top activity is finished unless its class
                            // simple name is "AppActivity". onAdClose is invoked directly first,
                            // so the reward is settled before the screen goes away.
                            MLog.d("G5AdVideoWithInsert", "==onVideoComplete autoCloseAd:${AppCache.Group.data.autoCloseAd}")
                            if (AppCache.Group.data.autoCloseAd) {
                                val topActivity = BaseApp.getTopActivity()
                                if (topActivity != null && topActivity::class.simpleName != "AppActivity") {
                                    onAdClose()
                                    topActivity?.finish()
                                }
                            }

                        }

                        override fun onDownLoading(totalLength: Long, progress: Long) {
                            MLog.d("G5AdVideoWithInsert", "==onDownLoading")
                        }


                        override fun onAdClick(adInfo: AdInfoEntity) {}
                        override fun onDownloadStart() {
                            MLog.d("G5AdVideoWithInsert", "==onDownloadStart")
                        }

                        override fun onDownloadFinished() {
                            MLog.d("G5AdVideoWithInsert", "==onDownloadFinished")
                        }

                        override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
                            MLog.d("G5AdVideoWithInsert", "onDownloadNotInstall $apkEntity")
                            // A null entity is only logged, with no notification sent.
                            if (apkEntity != null) {
                                JsApkUtils.notifyApkEntity("ad#notify_download_not_install", apkEntity)
                            }

                        }

                        override fun onInstalled(apkEntity: ApkEntity?) {
                            MLog.d("G5AdVideoWithInsert", "==onInstalled $apkEntity")
                            JsApkUtils.notifyOpenApp(apkEntity)
                        }

                        override fun onSkipped() {
                            MLog.d("G5AdVideoWithInsert", "==onSkipped")
                        }

                        override fun onAdClose() {
                            // When DoubleClick.doubleClick(3000) returns true, the whole close is
                            // ignored, including the onVideo reset and reward settlement.
                            if (DoubleClick.doubleClick(3000)) {
                                return
                            }
                            MLog.d("G5AdVideoWithInsert", "==onAdClose")
                            onVideo = false
                            // If shouldReward is true but iRewardVideo is null, neither branch
                            // runs and lastCompleteMills is not updated.
                            if (iRewardVideo != null && shouldReward) {
                                if (iRewardVideo != null) {
                                    // The first argument false marks a video completion; the
                                    // interstitial close passes true.
                                    iRewardVideo?.videoComplete(
                                        false,
                                        cAdData.config.coefEcpm.toInt(),
                                        cAdData.config.adid,
                                        MixAdManager.sdkVersion,
                                        cAdData.config.hid, cAdData.adType
                                    )
                                }
                                lastCompleteMills = System.currentTimeMillis()
                            } else if (!shouldReward) {
                                // For an unfinished view the error is reported, the toast is
                                // cancelled and the aggregation hit is recorded through hit().
                                errorCall?.back("未完成播放")
                                MToast.cancelView()
                                //命中聚合
                                hit(cAdData)
                            }
                        }

                        override fun onAdShow() {
                            adSession.appendPath("onAdShow").setCodeAndMessage(
                                3101,
                                "onAdShow"
                            ).report()
                            exposureCall?.back(true)
                            //广告曝光
                            MStatNew.hitAdLoadStatistics(
                                1, 4, "激励视频曝光",
                                cAdData.config.posId, cAdData.adType.toString()
                            )
                            // Clearing the flag at exposure means only an onReward after this show
                            // can grant the reward.
                            shouldReward = false
                        }

                        override fun onAdShowV2(reason: String?, hitId: String?, isReward: Boolean) {
                            adSession.appendPath("onAdShowV2").setCodeAndMessage(
                                3102,
                                "onAdShowV2"
                            ).report()
                            exposureCall?.back(true)
                            //广告曝光
                            MStatNew.hitAdLoadStatistics(
                                1, 4, "激励视频曝光",
                                cAdData.config.posId, cAdData.adType.toString()
                            )
                            // Same handling as onAdShow, reporting code 3102 instead.
                            shouldReward = false
                        }

                    })
                    cAdData.showAd(mActivity)
                } else {
                    adSession.appendPath("G5AdVideo(onAdLoad)")
                        .setCodeAndMessage(
                            3002,
                            "AdRenderType.NATIVE=false"
                        ).report()
                }
            }

            /**
             * Reports the failure and posts errorCall on the UI thread when an activity exists.
             * onVideo is cleared either way.
             */
            override fun onAdFail(fail: String?) {
                //加载激励失败 统计命中
                MStatNew.hitAdLoadStatistics(1, 5, fail)
                if (errorCall != null) {
                    if (mActivity != null) {
                        mActivity!!.runOnUiThread {
                            errorCall?.back(fail)
                        }
                    }
                }
                onVideo = false
            }

        }
    }

    /**
     * 插屏加载广告
     * @return AdRequest
     */
    private fun genInsertConfig(): BaseAdRequestConfig {
        // Unlike the video config, this one sets a size and mViewGroup as the parent view for
        // delegate rendering.
        return BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosIdInsert)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setAdWidth(mWidth)
            .setAdHeight(mHeight)
            .setPosition(mAdPosition)
            /**容器赋值*/
            .setParentView(mViewGroup)
            .build()
    }



    /**
     * On load, any interstitial still held in InsertHolder is force-closed, the new one is
     * recorded as showing, and rendering runs on the UI thread.
     */
    private fun genInsertCallBack(): AdCallBack<CAdData<*>> {
        return object : AdCallBack<CAdData<*>> {
            override fun onAdLoad(cAdData: CAdData<*>) {
                // Both values are read only for logging; the close below happens whether or not
                // insertIsShowing is set.
                val insertIsShowing = InsertHolder.insertIsShowing
                val old = InsertHolder.mInsertCAdData?.get()
                DebugLog.logFormatted("adSdkDemo G5AdVideoWithInsert: 插屏广告加载成功,insertIsShowing=$insertIsShowing,old=$old, new=$cAdData")
                if (InsertHolder.insertIsShowing) {
                    DebugLog.logFormatted("adSdkDemo G5AdVideoWithInsert: 插屏广告正在显示，需要关闭之前的广告")
                }
                AdSession("cocosLoadVideo")
                    .setCodeAndMessage(3501, "插屏广告加载成功")
                    .appendPath("onAdLoad: insertIsShowing=${InsertHolder.insertIsShowing}, " +
                            "old=${InsertHolder.mInsertCAdData?.get()}, " +
                            "new=${cAdData}")
                    .report()
                /**把之前的销毁*/
                InsertHolder.mInsertCAdData?.get()?.closeForce()
                // Set before rendering and cleared only by this ad's onAdClose. A load that never
                // shows leaves it true until the next interstitial replaces it.
                InsertHolder.insertIsShowing = true
                MStatNew.hitAdLoadStatistics(
                    2,
                    2,
                    "插屏加载成功",
                    cAdData.config.posId,
                    cAdData.adType.toString()
                )
                cAdData.setAsRewardVideoAd(true)
                // Held weakly, so once the ad is collected, get() returns null and destroy() or
                // the next load finds nothing to close.
                InsertHolder.mInsertCAdData = WeakReference(cAdData)
                //成功回调
                if (mActivity != null) {
                    // Success and rendering both touch views, so they run on the UI thread, and
                    // only when an activity is present.
                    mActivity!!.runOnUiThread {
                        successCall?.back(cAdData)
                        renderAd(cAdData)
                    }
                }
            }

            /**
             * Clears the shared busy flag so load() can be called again at once.
             */
            override fun onAdFail(message: String?) {
                AdSession("cocosLoadVideo")
                    .setCodeAndMessage(3502, "插屏广告加载失败")
                    .appendPath("onAdFail: fail=$message")
                    .report()
                MStatNew.hitAdLoadStatistics(2, 5, message)
                onVideo = false
                if (mActivity != null) {
                    mActivity!!.runOnUiThread {
                        errorCall?.back(message)
                    }
                }
            }
        }
    }


    /**
     * The setters return this so they can be chained between with() and load().
     */
    fun successCall(callback: DCall<ICAdData<*>>?): G5AdVideoWithInsert {
        successCall = callback
        return this
    }

    fun errorCall(callback: DCall<String>?): G5AdVideoWithInsert {
        errorCall = callback
        return this
    }

    fun exposureCall(callback: DCall<Boolean>?): G5AdVideoWithInsert {
        exposureCall = callback
        return this
    }

    fun timeIllegalCall(callback: Call?): G5AdVideoWithInsert {
        timeIllegalCall = callback
        return this
    }

    fun load(): G5AdVideoWithInsert? {
        //广告不可以
        //时间不可以
        if (!MixAdManager.isCanExposure) {
            // The daily exposure limit returns this without calling errorCall or any other
            // callback.
            MToast.show("今日观看视频数已达上限，请明日再来~")
            return this
        }
        /**调用太频繁*/
        if (onVideo) {
            // A busy flag newer than timeOut blocks the request. An older one is treated as stale
            // and cleared, so a lost close event cannot block loading for good.
            if (System.currentTimeMillis() - lastRequestMills < timeOut) {
                MToast.show("广告加载中请稍后再试~")
                return this
            } else {
                onVideo = false
            }
        }
        // An uninitialised SDK only shows a debug toast and returns without loading.
        if (!MixAdManager.adSdkIsValid()) {
            MToast.showDebug("初始化未完成")
            return this
        }
        // With the debug skip switch on, no ad is requested, and iRewardVideo gets a completion at
        // once with the stored eCPM.
        if (BaseApp.isDebug() && MStore.getBoolean("key_debug_ad_skip", false)) {
            //测试模式跳过
            var ecpm = MStore.getInt("key_debug_ad_skip_ecpm", 100)
            // A stored value of -1 means a random eCPM from 0 to 99.
            if (ecpm == -1) {
                ecpm = Random.nextInt(100)
            }
            iRewardVideo?.videoComplete(
                false,
                ecpm,
                0,
                MixAdManager.sdkVersion,
                ""
            )
            return this
        }
        val currentTimeMillis = System.currentTimeMillis()
        val diff = currentTimeMillis - lastCompleteMills
        // The cooldown applies only after a first completion, because lastCompleteMills starts at
        // 0.
        return if (lastCompleteMills != 0L && diff <= 3000) {
            // The wait is shown in whole seconds. A diff of 1200 ms shows 3 - 1 = 2, a diff of
            // 2999 ms shows 1, and a diff of exactly 3000 ms shows 0.
            MToast.show("不能频繁观看视频，请于${(3 - diff / 1000)}秒后重试")
            errorCall?.back("频繁观看视频")
            timeIllegalCall?.back()
            this
        } else {
            // Every gate has passed at this point; the load is recorded and reported before
            // doLoad() runs.
            MStatNew.hitAdLoadStatistics(1, 11, "G5 AdVideo")
            val adSession = AdSession("cocosLoadVideo")
            adSession.setCodeAndMessage(10000, "G5AdVideo loadVideo").report()
            doLoad()
        }
    }

    /**
     * 命中聚合
     */
    fun hit(ad: CAdVideoData<*>) {
        // Called only from the video onAdClose branch where no reward is granted.
        MixAdManager.hit(ad.adType, ad.config)
    }

    object InsertHolder {
        /**插屏广告是否正在显示-单例*/
        @Volatile
        var insertIsShowing: Boolean = false
        @Volatile
        var adDelegate: WeakReference<IAdDelegate?>? = null
        @Volatile
        var mInsertCAdData: WeakReference<CAdData<*>>? = null
    }
    /**插屏展示*/
    private fun render(cAdData: CAdData<*>) {
        // Only a NullPointerException is caught and printed. Any other exception from the delegate
        // reaches the caller, which is the UI-thread block in renderAd's path.
        try {
            if (this.mActivity == null || cAdData == null) {
                return
            }
            // The render type picks the delegate from MixAdManager. When none exists, mAdDelegate
            // is null, nothing is rendered, and InsertHolder keeps a reference to null.
            val renderType: Int = cAdData.getRenderType()
            val mAdDelegate: IAdDelegate? =
                MixAdManager.getDelegate(renderType)?.setRenderImageCallback {
                    // The callback adjusts the container once the image renders. For the
                    // staticImage and fixedImage position ids, only adType 1014 changes the
                    // background to white; every other position id gets 10 dp padding on all
                    // sides.
                    when (mPosIdInsert) {
                        AppCache.Group.data.adIds.staticImage, AppCache.Group.data.adIds.fixedImage -> {
                            val type = cAdData.adType
                            if (type == 1014) {
                                mViewGroup?.setBackgroundColor(Color.WHITE)
                            }
                        }
                        else -> {
                            val padding: Int = MScreen.dp2px(10)
                            mViewGroup?.setPadding(padding, padding, padding, padding)
                        }
                    }
                }?.setAdClickCallback { }
            // Kept so that destroy() can call onDestroy on this delegate later.
            InsertHolder.adDelegate = WeakReference(mAdDelegate)
            //统计渲染开始
            MStatNew.hitAdLoadStatistics(2, 3, "renderAd")
            mAdDelegate?.renderAd(cAdData, mActivity, mViewGroup)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


    /**
     * 渲染
     */
    private fun renderAd(cAdData: CAdData<*>) {
        // Wires the close button, event and dislike listeners, then dispatches on renderType.
        // Types 1 to 3 go to render(), type 4 goes to renderScreen, and every type ends with
        // registerClickView on the container list.
        val adSession = AdSession("cocosLoadVideo")
        // Without the container nothing is wired or rendered, and no success or error follows, so
        // onVideo stays set until load() finds it stale.
        if (mViewGroup == null) {
            adSession.setCodeAndMessage(3511, "renderAd fail")
                .appendPath("mViewGroup is null").report()
            return
        }
        adSession.setCodeAndMessage(3510, "renderAd")
            .appendPath("renderAd: renderType=${cAdData.renderType}, adType=${cAdData.adType}")
            .report()
        // Holds the SDK ad container view, which may be null, and is passed as both click-view
        // lists to registerClickView.
        val list: MutableList<View?> = ArrayList()
        val container = mViewGroup?.findViewById<View>(com.meltezo.base.sdk.R.id.unique_ad_container)
        val close = mViewGroup?.findViewById<View>(com.meltezo.base.sdk.R.id.unique_iv_close)
        /**关闭按钮设置点击事件*/
        if (close != null) {
            // The close button runs destroy(), which tears down the delegate and the held ad.
            close.setOnClickListener {
                destroy()
            }
        }
        //添加容器
        list.add(container)
        //设置事件接口
        cAdData.setAdEventListener(object : AdEventListener {
            override fun onAdShow() {
                adSession.setCodeAndMessage(3520, "插屏广告曝光")
                    .appendPath("onAdShow: ad=$cAdData")
                    .report()
                MLog.d(
                    "adSdkDemo",
                    "adSdkDemo **** event: 广告曝光" + System.currentTimeMillis() + ",ad = ${cAdData.hashCode()}"
                )

                exposureCall?.back(true)
                // The flag is cleared at exposure and set by a click, but the interstitial close
                // below reports completion whatever its value.
                shouldReward = false
                /**广告曝光统计*/
                MStatNew.hitAdLoadStatistics(2, 4, "插屏曝光", cAdData.config.posId, cAdData.adType.toString())
            }

            override fun onAdClose() {
                adSession.setCodeAndMessage(3524, "插屏广告关闭")
                    .appendPath("onAdClose: ad=$cAdData")
                    .report()
                MLog.d(
                    "G5AdVideoWithInsert",
                    "==onAdClose: ${InsertHolder.mInsertCAdData?.hashCode() ?: 0}"
                )
                // This close ends the interstitial: the showing flag and busy flag are cleared,
                // and the 3000 ms cooldown starts at this moment.
                InsertHolder.insertIsShowing = false
                onVideo = false
                if (iRewardVideo != null) {
                    // The first argument true marks an interstitial completion; eCPM, ad id, hid
                    // and ad type come from the ad's config.
                    iRewardVideo?.videoComplete(true, cAdData.config.coefEcpm.toInt(), cAdData.config.adid, MixAdManager.sdkVersion, cAdData.config.hid, cAdData.adType)
                }

                lastCompleteMills = System.currentTimeMillis()
            }

            override fun onAdClick(clickView: View) {
                adSession.setCodeAndMessage(3521, "插屏广告点击")
                    .appendPath("onAdClick: ad=$cAdData")
                    .report()
                MLog.d("adSdkDemo", "adSdkDemo **** event: 广告点击")
                shouldReward = true
            }

            override fun onRenderFail() {
                adSession.setCodeAndMessage(3530, "插屏广告渲染失败")
                    .appendPath("onRenderFail: ad=$cAdData")
                    .report()
                MLog.d("adSdkDemo", "adSdkDemo **** event: 广告渲染失败")
            }

            override fun onAdSkip() {
                adSession.setCodeAndMessage(3522, "插屏广告跳过")
                    .appendPath("onAdSkip: ad=$cAdData")
                    .report()
                MLog.d("adSdkDemo", "adSdkDemo **** event: 广告跳过")
            }

            override fun timeOver() {
                adSession.setCodeAndMessage(3523, "插屏广告timeOver")
                    .appendPath("timeOver: ad=$cAdData")
                    .report()
            }
        })
        cAdData.setDislikeListener(object : DislikeListener {
            // A dislike only hides the container, with no callback or stats.
            override fun onSelected(position: Int, value: String?) {
                MLog.d("adSdkDemo", "adSdkDemo **** dislike: $value")
                //删除
                mViewGroup?.setVisibility(View.GONE)
            }

            override fun onCancel() {}
        })
        // 1、2、3 交给代理渲染到容器，4(SCREEN) 启动全屏展示
        when (cAdData.renderType) {
            // Types 1 to 3 are drawn into mViewGroup through a delegate in render().
            1, 2, 3 -> {
                adSession.setCodeAndMessage(3512, "renderAd: renderAd")
                    .appendPath("renderAd: renderType=${cAdData.renderType}").report()
                render(cAdData)
            }
            // A full-screen ad is started only while the app is in the foreground; otherwise this
            // branch does nothing.
            4 -> {
                adSession.setCodeAndMessage(3513, "renderAd: renderScreen")
                    .appendPath("renderAd: renderType=SCREEN").report()
                //启动新的界面去展示
                if (BaseApp.isAppForeground()) {
                    adSession.setCodeAndMessage(3514, "renderAd: renderScreen start")
                        .appendPath("renderAd: renderScreen start, mActivity=$mActivity")
                        .report()
                    MStatNew.hitAdLoadStatistics(2, 3, "renderScreen")
                    cAdData.renderScreen(mActivity)
                }
            }
        }
        // 广告清单注册容器
        cAdData.registerClickView(mActivity, mViewGroup, list, list)
    }


    /**
     * 代理需要销毁
     */
    fun destroy() {
        (InsertHolder.adDelegate?.get())?.onDestroy()
        // The delegate is destroyed before the ad. Either step is skipped when its weak reference
        // has been cleared. InsertHolder's fields are not reset here.
        InsertHolder.mInsertCAdData?.get()?.destroy()
    }

}
