/*
 * Runs G1710AdVideoWithInsert.load with a cached video at ecpm 40 and a cached full-screen insert
 * at ecpm 50, with percentVideoWithInsert at 100 and insertMinEcpm at 30. It checks that
 * successCall and the exposure report both see the insert, and that closing the insert pays its
 * own figures. It also checks that the close sets the cooldown timestamp and clears the showing
 * flag.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.meltezo.base.sdk.ad.api.ICAdData
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class G1710AdVideoWithInsertTest {
    private val paid = mutableListOf<List<Any?>>()
    private val shown = mutableListOf<ICAdData<*>>()
    private val exposures = mutableListOf<Boolean>()

    private val game = object : IRewardVideo {
        override fun videoComplete(ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int) {
            paid += listOf(ecpm, adId, sdkVersion, hid)
        }
    }

    @Test
    fun insertShownFullScreenPaysWhenClosed() {
        val activity: Activity = VideoAds.start().get()
        // Static cooldown state, cleared so the load is not refused.
        G1710AdVideoWithInsert.lastCompleteMills = 0
        VideoAds.config.percentVideoWithInsert = 100
        VideoAds.config.insertMinEcpm = 30
        VideoAds.cacheVideo(40.0)
        val insert = VideoAds.cacheInsert(activity, 50.0)

        G1710AdVideoWithInsert.with(activity, "task", 1, 7, 8, game)
            .successCall { shown += it }
            .setExposureCall { exposures += it }
            .load()
        VideoAds.awaitMain { shown.isNotEmpty() }

        assertEquals(listOf(insert), shown)
        assertEquals(listOf(true), exposures)
        // The loading dialog is gone once the insert is on screen.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        (insert.adEntity as TTFullScreenVideoAd).close()

        // The payout carries the insert's ecpm 50 and ad id 31, not the video's 40 and 41.
        assertEquals(listOf(listOf(50, 31, "20.0.0.0.3.9", insert.config.hid)), paid)
        assertTrue(G1710AdVideoWithInsert.lastCompleteMills > 0)
        assertFalse(G1710AdVideoWithInsert.InsertHolderG1710.insertIsShowing)
    }
}
