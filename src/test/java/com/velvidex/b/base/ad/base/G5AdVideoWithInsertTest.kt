/*
 * Checks G5AdVideoWithInsert's insert path with the game Activity held as a controller, so one
 * test can send it to the background before loading. setUp gives NativeCallJs.G5 a FrameLayout on
 * that Activity and clears the static onVideo and cooldown state. It also caches a video at ecpm
 * 40 with percentVideoWithInsert 100 and insertMinEcpm 30, and each test adds a full-screen insert
 * at ecpm 50.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.meltezo.base.sdk.ad.api.ICAdData
import com.velvidex.b.base.ad.interfaces.IRewardVideoWithInsert
import com.velvidex.b.base.js.call.NativeCallJs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class G5AdVideoWithInsertTest {
    private lateinit var game: ActivityController<Activity>
    private val paid = mutableListOf<List<Any?>>()
    private val shown = mutableListOf<ICAdData<*>>()
    private val exposures = mutableListOf<Boolean>()

    /**
     * Records isInsert and adType as well, so the payout shows which kind of ad paid.
     */
    private val reward = object : IRewardVideoWithInsert {
        override fun videoComplete(isInsert: Boolean, ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int) {
            paid += listOf(isInsert, ecpm, adId, sdkVersion, hid, adType)
        }
    }

    @Before
    fun setUp() {
        game = VideoAds.start()
        NativeCallJs.G5.frameLayout = FrameLayout(game.get())
        G5AdVideoWithInsert.onVideo = false
        G5AdVideoWithInsert.lastCompleteMills = 0
        // The loader takes video and insert together and keeps the better one: here the insert.
        VideoAds.config.percentVideoWithInsert = 100
        VideoAds.config.insertMinEcpm = 30
        VideoAds.cacheVideo(40.0)
    }

    private fun load() {
        G5AdVideoWithInsert.with(game.get(), "task", 1, 7, 8, null, reward)
            .successCall { shown += it }
            .exposureCall { exposures += it }
            .load()
    }

    @Test
    fun fullScreenInsertShowsOverTheGameAndItsClosePays() {
        val insert = VideoAds.cacheInsert(game.get(), 50.0)

        load()
        VideoAds.awaitMain { shown.isNotEmpty() }

        assertEquals(listOf(insert), shown)
        assertEquals(listOf(true), exposures)

        (insert.adEntity as TTFullScreenVideoAd).close()

        // true marks the insert as the paying ad, with ecpm 50, ad id 31 and adType 108131 from
        // cacheInsert.
        assertEquals(listOf(listOf(true, 50, 31, "20.0.0.0.3.9", insert.config.hid, 108131)), paid)
        assertFalse(G5AdVideoWithInsert.onVideo)
        assertFalse(G5AdVideoWithInsert.InsertHolder.insertIsShowing)
    }

    @Test
    fun fullScreenInsertWaitsWhileTheAppIsInTheBackground() {
        val insert = VideoAds.cacheInsert(game.get(), 50.0)
        // Paused and stopped before the load, so the insert is chosen while the app is in the
        // background.
        game.pause().stop()

        load()
        VideoAds.awaitMain { shown.isNotEmpty() }

        assertEquals(listOf(insert), shown)
        // The insert still reaches successCall, but no exposure is reported yet and onVideo stays
        // set.
        assertTrue(exposures.isEmpty())
        assertTrue(G5AdVideoWithInsert.onVideo)
    }
}
