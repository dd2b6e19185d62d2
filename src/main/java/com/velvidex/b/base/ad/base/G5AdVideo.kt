/*
 * Loads one rewarded video through the ad SDK loader and, when the result is native-render, shows
 * it at once on the given activity. A caller builds an instance with with(), may attach success,
 * error and exposure callbacks through the chaining setters, then calls load(). load() runs its
 * gate checks and then doLoad() sends the request. The companion's onVideo, lastRequestMills and
 * lastCompleteMills are shared by every instance, so an in-flight or just-rewarded video anywhere
 * blocks new loads. Once the ad is shown, G5AdVideoRewardListener takes over and writes
 * shouldReward, onVideo and lastCompleteMills back into this class.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.tool.SpanUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import app.report.AdSession
import kotlin.random.Random

class G5AdVideo {
    private var mActivity: Activity? = null

    private var mToast: TipList? = null

    private var mAdPosition: Int = 0

    private var mPosId: Int = 0

    private var mPage: String? = null

    /**
     * Called on the activity's UI thread when a load succeeds within timeOut.
     */
    private var successCall: DCall<CAdVideoData<*>>? = null

    var errorCall: DCall<String>? = null

    private var timeIllegalCall: Call? = null

    var exposureCall: DCall<Boolean>? = null

    var iRewardVideo: IRewardVideo? = null

    /**
     * Request start time for this instance only; onAdLoad measures load time against it, not
     * against the shared lastRequestMills.
     */
    private var startTimeStamp = 0L

    /**
     * Cleared when the ad is exposed and set by the reward callback; onAdClose reads it to choose
     * between granting the reward and reporting 未完成播放.
     */
    @Volatile
    var shouldReward = false

    fun errorCall(errorCall: DCall<String>?): G5AdVideo {
        this.errorCall = errorCall

        return this
    }

    fun exposureCall(exposureCall: DCall<Boolean>?): G5AdVideo {
        this.exposureCall = exposureCall

        return this
    }

    fun timeIllegalCall(timeIllegalCall: Call?): G5AdVideo {
        this.timeIllegalCall = timeIllegalCall

        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): G5AdVideo {
        this.successCall = successCall

        return this
    }

    /**
     * Returns null without sending a request when no activity was given. Otherwise it marks a
     * video as in flight, stamps both the shared and the per-instance request times, and returns
     * this before the asynchronous result arrives.
     */
    private fun doLoad(): G5AdVideo? {
        if (mActivity == null) return null
        val requestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
        onVideo = true
        lastRequestMills = System.currentTimeMillis()
        startTimeStamp = lastRequestMills
        // 埋点请求统计
        MStatNew.hitAdLoadStatistics(1, 1, "AdVideo")
        MixAdLoader.getInstance().loadVideo(requestConfig, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(cAdData: CAdVideoData<*>) {
                MStatNew.hitAdLoadStatistics(
                    1, 2, "激励视频加载成功", cAdData.config.posId,
                    cAdData.adType.toString()
                )
                val adSession = cAdData.adSession ?: AdSession("cocosLoadVideo")
                adSession.appendPath("G5AdVideo(onAdLoad):renderType=${cAdData.renderType},adType=${cAdData.adType}")
                val costMills = System.currentTimeMillis() - startTimeStamp
                // A load slower than timeOut is thrown away. For example, if timeOut were 8000 and
                // the load took 9000 ms, the error callback gets 加载超时 and onVideo is cleared so
                // the next load() is not blocked.
                if (costMills > timeOut) {
                    adSession.appendPath("G5AdVideo(onAdLoad):加载超时")
                        .setCodeAndMessage(3001, "加载超时")
                        .report()
                    errorCall?.back("加载超时")
                    MLog.e(TAG, "onAdLoad: 加载超时")
                    onVideo = false
                    return
                }
                // The success callback runs before the toast and before the ad is shown; it is
                // posted to the UI thread and skipped when no activity is set.
                if (successCall != null && null != mActivity) mActivity!!.runOnUiThread {
                    successCall?.back(cAdData)
                }
                // Optional styled toast: each tip is appended in its own colour, with a line break
                // first when newline is set. Color.parseColor throws on a colour string it cannot
                // parse. The toast is shown only when the inflated layout root is a TextView.
                mToast?.let {
                    val content =
                        LayoutInflater.from(mActivity).inflate(R.layout.custom_toast_view, null)
                    if (content is TextView) {
                        val textView = content
                        val spanUtils: SpanUtils = SpanUtils.with(textView)
                        for (tips in it) {
                            if (tips.newline) {
                                spanUtils.append("\n")
                            }
                            spanUtils
                                .append(tips.content)
                                .setForegroundColor(Color.parseColor(tips.color))
                        }
                        spanUtils.create()
                        MToast.showView(textView)
                    }
                }
                // 1: native render type
                if (cAdData.renderType == 1) {
                    adSession.appendPath("G5AdVideo(onAdLoad):startShow, mActivity=${mActivity}, valid=${cAdData.isAdEntityValid}")
                        .setCodeAndMessage(3100, "AdRenderType.NATIVE=true")
                        .report()
                    MStatNew.hitAdLoadStatistics(1, 3)
                    // The listener is attached before showAd so that exposure and reward callbacks
                    // reach this instance's shouldReward flag and its callbacks.
                    cAdData.setRewardAdListener(
                        G5AdVideoRewardListener(
                            adSession, this@G5AdVideo, cAdData
                        )
                    )
                    cAdData.showAd(mActivity)
                } else {
                    // Non-native results are only reported: nothing is shown, and onVideo stays
                    // true until a close clears it or until load() finds that timeOut has passed.
                    adSession.appendPath("G5AdVideo(onAdLoad)")
                        .setCodeAndMessage(3002, "AdRenderType.NATIVE=false")
                        .report()
                }
            }

            override fun onAdFail(fail: String?) {
                MStatNew.hitAdLoadStatistics(1, 5, fail)
                // A failure always clears onVideo, but the error callback fires only when both the
                // callback and an activity are present.
                if (errorCall != null && mActivity != null) {
                    mActivity!!.runOnUiThread { errorCall?.back(fail) }
                }
                onVideo = false
            }
        })
        return this
    }

    /**
     * 广告加载
     * 加载成功后直接展示
     */
    fun load(): G5AdVideo? {
        val mixAdManager = MixAdManager
        // The gates run in this order: daily exposure cap, in-flight request, SDK readiness, debug
        // skip, then the three-second cooldown since the last rewarded close. Only a request that
        // passes all of them reaches doLoad().
        if (!mixAdManager.isCanExposure) {
            MToast.show("今日观看视频数已达上限，请明日再来~")
            return this
        }
        if (onVideo) {
            // A request older than timeOut is treated as stale: the flag is cleared and loading
            // goes on instead of showing the wait toast.
            if (System.currentTimeMillis() - lastRequestMills < timeOut) {
                MToast.show("广告加载中请稍后再试~")
                return this
            } else {
                onVideo = false
            }
        }
        if (!mixAdManager.adSdkIsValid()) {
            MToast.showDebug("初始化未完成")
            return this
        }

        // Debug builds can skip the ad and report completion directly; an ecpm setting of -1 picks
        // a random value from 0 to 99.
        if (BaseApp.isDebug() && MStore.getBoolean("key_debug_ad_skip", false)) {
            var ecpm = MStore.getInt("key_debug_ad_skip_ecpm", 100)
            if (ecpm == -1) {
                ecpm = Random.Default.nextInt(100)
            }
            iRewardVideo?.videoComplete(ecpm, 0, mixAdManager.sdkVersion, "")
            return this
        }
        val interval = System.currentTimeMillis() - lastCompleteMills
        // A lastCompleteMills of 0 means no reward has been granted yet, so the first video is
        // never throttled. The toast rounds the remaining seconds down: an interval of 1200 gives
        // 3 - 1 = 2, and an interval of 3000 gives 0.
        return if (lastCompleteMills != 0L && interval <= 3000) {
            MToast.show("不能频繁观看视频，请于" + (3 - interval / 1000) + "秒后重试")
            errorCall?.back("频繁观看视频")
            timeIllegalCall?.back()
            this
        } else {
            MStatNew.hitAdLoadStatistics(1, 11, "G5 AdVideo")
            AdSession("cocosLoadVideo")
                .setCodeAndMessage(10000, "G5AdVideo loadVideo").report()
            doLoad()
        }
    }

    companion object {

        private const val TAG = "G5AdVideo"

        /**
         * Read once from the cached group config on first use and kept for the life of the
         * process; it is compared against differences of currentTimeMillis values.
         */
        val timeOut: Long by lazy { AppCache.Group.data.videoTimeout }

        var lastRequestMills = 0L

        /**
         * Set by the reward listener only when a reward is granted; load() uses it for the
         * three-second cooldown.
         */
        var lastCompleteMills = 0L

        /**
         * True from doLoad() until a failure, a load timeout or an ad close clears it, and shared
         * by all instances.
         */
        var onVideo = false

        /**
         * Only stores its arguments; nothing loads until load() is called on the result.
         */
        fun with(
            activity: Activity?,
            page: String?,
            adPosition: Int,
            posId: Int,
            iRewardVideo: IRewardVideo?,
            toast: TipList? = null
        ): G5AdVideo {
            val adVideo = G5AdVideo()
            adVideo.mActivity = activity
            adVideo.mPage = page
            adVideo.mAdPosition = adPosition
            adVideo.iRewardVideo = iRewardVideo
            adVideo.mToast = toast
            adVideo.mPosId = posId
            return adVideo
        }
    }
}
