/*
 * Exercises G5AdVideo.load against the ad caches VideoAds fills, with every callback recording
 * into the test's lists. setUp clears the three statics G5AdVideo keeps between loads: onVideo,
 * lastRequestMills and lastCompleteMills. Without that, one test's in-flight or cooldown state
 * would carry into the next. Unlike the G1710 tests, paid entries here include adType.
 */
package com.velvidex.b.base.ad.base

import ad.sdk.AdSdkManager
import android.app.Activity
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class G5AdVideoTest {
    private lateinit var activity: Activity
    private val paid = mutableListOf<List<Any?>>()
    private val errors = mutableListOf<String?>()
    private val shown = mutableListOf<CAdVideoData<*>>()
    private val exposures = mutableListOf<Boolean>()
    private var timeIllegal = 0

    private val game = object : IRewardVideo {
        override fun videoComplete(ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int) {
            paid += listOf(ecpm, adId, sdkVersion, hid, adType)
        }
    }

    @Before
    fun setUp() {
        activity = VideoAds.start().get()
        G5AdVideo.onVideo = false
        G5AdVideo.lastRequestMills = 0
        G5AdVideo.lastCompleteMills = 0
    }

    private fun load(tips: TipList? = null) {
        G5AdVideo.with(activity, "task", 1, 7, game, tips)
            .successCall { shown += it }
            .exposureCall { exposures += it }
            .errorCall { errors += it }
            .timeIllegalCall { timeIllegal++ }
            .load()
    }

    @Test
    fun watchedVideoPaysOnCloseAndTheNextLoadMustWait() {
        val video = VideoAds.cacheVideo(40.0)
        val tips = TipList().apply {
            add(TipList.Tip("+40", "#FF5722"))
            // newline starts this tip on a new line, so the toast below reads +40, a line break,
            // then the second text.
            add(TipList.Tip("金币", "#FFFFFF", newline = true))
        }

        load(tips)

        assertEquals(listOf(video), shown)
        assertEquals(listOf(true), exposures)
        assertEquals("+40\n金币", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // Still true while the video is on screen; the close below clears it.
        assertTrue(G5AdVideo.onVideo)

        (video.adEntity as TTRewardVideoAd).close()

        // adType 10151 is the key cacheVideo writes its config under.
        assertEquals(listOf(listOf(40, 41, "20.0.0.0.3.9", video.config.hid, 10151)), paid)
        assertFalse(G5AdVideo.onVideo)

        VideoAds.cacheVideo(40.0)
        load()

        // The refusal shows a 3-second wait and reaches the toast, errorCall and the time-illegal
        // counter together, while no second video is shown.
        assertEquals("不能频繁观看视频，请于3秒后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("频繁观看视频"), errors)
        assertEquals(1, timeIllegal)
        assertEquals(1, shown.size)
    }

    @Test
    fun videoClosedBeforeItsRewardPaysNothing() {
        val video = VideoAds.cacheVideo(40.0)
        load()

        (video.adEntity as TTRewardVideoAd).skip()

        // A skip still counts the exposure, but it reports the unfinished-play error instead of
        // paying and frees onVideo.
        assertEquals(listOf(true), exposures)
        assertEquals(listOf("未完成播放"), errors)
        assertTrue(paid.isEmpty())
        assertFalse(G5AdVideo.onVideo)
    }

    @Test
    fun exposureCapAndAVideoInFlightStopTheLoad() {
        VideoAds.cacheVideo(40.0)
        AdSdkManager.getInstance().setCanExposure(false)
        load()
        // The exposure cap refuses the load even with a video cached.
        assertEquals("今日观看视频数已达上限，请明日再来~", ShadowToast.getTextOfLatestToast())

        AdSdkManager.getInstance().setCanExposure(true)
        G5AdVideo.onVideo = true
        G5AdVideo.lastRequestMills = System.currentTimeMillis()
        load()
        // onVideo together with a request made just now refuses the load with the loading toast.
        assertEquals("广告加载中请稍后再试~", ShadowToast.getTextOfLatestToast())
        assertTrue(shown.isEmpty())

        // A request older than videoTimeout no longer blocks.
        G5AdVideo.lastRequestMills -= G5AdVideo.timeOut
        // Subtracting timeOut makes the request at least timeOut old, and the load then goes
        // through.
        load()
        assertEquals(1, shown.size)
    }

    @Test
    fun failedLoadReportsAndFreesTheNextLoad() {
        load()

        assertEquals(listOf("无缓存数据"), errors)
        // The error also clears onVideo, so a failed load does not block the next one.
        assertFalse(G5AdVideo.onVideo)
    }
}
