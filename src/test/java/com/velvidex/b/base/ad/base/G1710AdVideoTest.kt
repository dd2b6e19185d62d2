/*
 * Drives G1710AdVideo.load through its outcomes by replacing the loader agent behind MixAdLoader
 * or by filling the ad caches through VideoAds. Every callback the load accepts writes into a list
 * or counter on the test, and the assertions read those together with the loading dialog and the
 * latest toast. setUp clears the shared cooldown timestamp so an earlier payout cannot block the
 * first load. restoreLoader puts the default loader back so a custom agent does not reach the next
 * test.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.meltezo.adv2.loader.api.SdkAdLoaderV2
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService
import com.meltezo.adv2.model.video.CAdVideoGdtReward
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.api.CAdSplashData
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.api.IAdLoader
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.cache.AppCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class G1710AdVideoTest {
    private lateinit var activity: Activity
    /**
     * One entry per videoComplete: ecpm, ad id, SDK version and hid; adType is not recorded.
     */
    private val paid = mutableListOf<List<Any?>>()
    private val errors = mutableListOf<String?>()
    private val skips = mutableListOf<Int>()
    private var timeIllegal = 0

    private val game = object : IRewardVideo {
        override fun videoComplete(ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int) {
            paid += listOf(ecpm, adId, sdkVersion, hid)
        }
    }

    /** A loader that hands every video request to answer. */
    private fun agent(answer: (AdCallBack<CAdVideoData<*>>) -> Unit) = object : IAdLoader {
        override fun getMaxECpm() = 0.0
        // Only loadVideo reaches answer; every other load returns without calling its listener.
        override fun loadInsertAd(config: BaseAdRequestConfig, listener: AdCallBack<CAdData<*>>) {}
        override fun loadSplash(topActivity: Activity, config: BaseAdRequestConfig, listener: AdCallBack<CAdSplashData<*>>) {}
        override fun loadVideo(config: BaseAdRequestConfig, listener: AdCallBack<CAdVideoData<*>>) = answer(listener)
        override fun loadVideoWithInsertAd(
            insertConfig: BaseAdRequestConfig, insertListener: AdCallBack<CAdData<*>>,
            videoConfig: BaseAdRequestConfig, videoListener: AdCallBack<CAdVideoData<*>>
        ) {
        }
    }

    @Before
    fun setUp() {
        activity = VideoAds.start().get()
        // Static, so it would otherwise hold the payout time of the previous test.
        G1710AdVideo.lastCompleteMills = 0
    }

    @After
    fun restoreLoader() {
        MixAdLoader.getInstance().setAdLoaderAgent(SdkAdLoaderV2())
    }

    private fun load() {
        G1710AdVideo.with(activity, "task", 1, 7, game)
            .setSkipCall { skips += it }
            .setTimeIllegalCall { timeIllegal++ }
            .errorCall { errors += it }
            .load()
    }

    @Test
    fun silentLoaderEndsInTimeIllegalAfterAdTimeout() {
        // The agent ignores the listener, so the load never hears back and only the timeout can
        // end it.
        MixAdLoader.getInstance().setAdLoaderAgent(agent { })

        load()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // One second short of adTimeout nothing has fired; the extra second reaches it. For
        // example, with adTimeout 10 the timeout runs at 10 s, not at 9 s.
        shadowOf(Looper.getMainLooper()).idleFor(AppCache.Group.data.adTimeout - 1L, TimeUnit.SECONDS)
        assertEquals(0, timeIllegal)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        assertEquals(1, timeIllegal)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // The timeout is reported only through the time-illegal callback, not through errorCall.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun aRetryThatNeverAnswersStillTimesOutAndDropsTheDialog() {
        val stale = CAdVideoGdtReward(activity, BaseAdRequestConfig.Builder().setAdType(10081).build(), null)
        var requests = 0
        // The first request answers later on the main thread with a stale ad; the retry stays silent.
        MixAdLoader.getInstance().setAdLoaderAgent(agent {
            // The post makes the stale answer arrive after load() returns, on a later turn of the
            // main looper.
            if (++requests == 1) Handler(Looper.getMainLooper()).post { it.onAdLoad(stale) }
        })

        load()
        // Running the posted answer is what makes the load reject the stale ad and ask again,
        // which the request count of 2 confirms.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, requests)
        shadowOf(Looper.getMainLooper()).idleFor(AppCache.Group.data.adTimeout.toLong(), TimeUnit.SECONDS)

        assertEquals(1, timeIllegal)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun failedLoadGoesToErrorCallAndNoTimeoutFollows() {
        // No agent is set, so the default loader meets the empty caches start() left behind and
        // reports the error text.
        load()
        shadowOf(Looper.getMainLooper()).idleFor(AppCache.Group.data.adTimeout.toLong(), TimeUnit.SECONDS)

        assertEquals(listOf("无缓存数据"), errors)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(0, timeIllegal)
    }

    @Test
    fun skippedVideoGoesToSkipCallAndAWatchedOnePaysThenCoolsDown() {
        AppCache.Group.data.scanVideoLimit = 30
        val skipped = VideoAds.cacheVideo(40.0)
        load()
        (skipped.adEntity as TTRewardVideoAd).skip()

        // The skip callback received the ecpm 40.0 as the Int 40.
        assertEquals(listOf(40), skips)
        assertTrue(paid.isEmpty())

        // No reward, no cooldown: the next video loads at once.
        val watched = VideoAds.cacheVideo(40.0)
        load()
        (watched.adEntity as TTRewardVideoAd).close()

        // Closing after a full watch pays once, with ecpm 40, ad id 41 from cacheVideo and the
        // video's own hid.
        assertEquals(listOf(listOf(40, 41, "20.0.0.0.3.9", watched.config.hid)), paid)
        load()
        // The wait shown is scanVideoLimit, 30 here, and the refusal also raises timeIllegal to 1.
        assertEquals("不能频繁观看视频，请于30秒后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(1, timeIllegal)
        AppCache.Group.data.scanVideoLimit = 0
    }

    @Test
    fun invalidAdIsDroppedFromTheCacheAndRetriedRetryCountTimes() {
        val stale = CAdVideoGdtReward(activity, BaseAdRequestConfig.Builder().setAdType(10081).build(), null)
        // Placed in the bidding cache first, so the test can see the load remove it.
        BiddingCacheService.getInstance().bidDataList.add(stale)
        var requests = 0
        MixAdLoader.getInstance().setAdLoaderAgent(agent {
            requests++
            it.onAdLoad(stale)
        })

        load()

        // The agent answers synchronously with the same stale ad each time, so all three requests
        // happen inside load() before the single error arrives.
        assertEquals(3, requests)
        assertFalse(BiddingCacheService.getInstance().bidDataList.contains(stale))
        assertEquals(listOf("cAdData invalid"), errors)
    }
}
