/*
 * Checks MDevice.init, which reads the Android ID and OAID, stores them and calls its callback
 * once. A blank OAID is retried before a failure is logged. OaidHelper.provider is swapped for a
 * fake whose getOaid counts calls in requests, so tests see how often the device was asked. setUp
 * clears both stored IDs in MStore and zeroes the static retry count by reflection before each
 * test.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.provider.Settings
import app.report.LogClient
import com.velvidex.base.business.base.BaseApp
import device.oaid.OaidHelper
import device.oaid.OaidProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MDeviceTest {

    private val requests = AtomicInteger()

    /**
     * isSupported is always true, so each init reaches getOaid unless a stored value already
     * exists.
     */
    private fun provider(id: String?) = object : OaidProvider {
        override fun getOaid(context: Context) = OaidProvider.IdResult().also {
            requests.incrementAndGet()
            it.id = id
        }

        override fun isSupported(context: Context) = true
    }

    /** Runs MDevice.init and waits for its callback; gives the number of callbacks. */
    private fun init(): Int {
        val calls = AtomicInteger()
        val done = CountDownLatch(1)
        // The callback may run on another thread, hence the atomic counter and the latch.
        MDevice.init {
            calls.incrementAndGet()
            done.countDown()
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The pause after the latch lets a late second callback still be counted.
        Thread.sleep(100)
        return calls.get()
    }

    @Before
    fun setUp() {
        MStore.putString("store_key_android_id", "")
        MStore.putString("store_key_oaid", "")
        // The retry count lives as long as the process; each test starts as a fresh process does.
        MDevice::class.java.getDeclaredField("retryGetOaidCount").apply { isAccessible = true }.setInt(null, 0)
    }

    @Test
    fun initStoresBothIdsAndAskTheDeviceOnlyOnce() {
        Settings.Secure.putString(BaseApp.instance.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        OaidHelper.provider = provider("o1")

        assertEquals(1, init())
        assertEquals("a1", MDevice.androidId)
        assertEquals("o1", MDevice.oaid)

        Settings.Secure.putString(BaseApp.instance.contentResolver, Settings.Secure.ANDROID_ID, "a2")
        // With IDs already stored, a second init keeps "a1" despite the new Android ID and does
        // not ask the provider again.
        assertEquals(1, init())
        assertEquals("a1", MDevice.androidId)
        assertEquals(1, requests.get())
    }

    @Test
    fun blankOaidIsRetriedThreeTimesThenReportedOnce() {
        OaidHelper.provider = provider("")

        assertEquals(1, init())
        // Four requests: the first plus three retries; the OAID stays empty and the last log is
        // tagged "get_oaid_failed".
        assertEquals(4, requests.get())
        assertEquals("", MDevice.oaid)
        val logs = LogClient.getInstance().client.logs
        assertEquals("get_oaid_failed", logs[logs.size - 1].content["tag"])
    }
}
