/*
 * Runs initAfterPrivacy inside runTest, whose clock is virtual, so the time asserts measure
 * scheduled delays rather than real waits. One test finds the ids already stored and expects a
 * single callback well before 3000 ms, with the stored oaid copied to AppDebug. The other blocks
 * the oaid provider and expects the callback at the 3000 ms limit, plus an other_error log record.
 */
package com.velvidex.base.business.base

import android.content.Context
import app.config.AppDebug
import app.report.LogClient
import com.velvidex.base.library.tool.MStore
import device.oaid.OaidHelper
import device.oaid.OaidProvider
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class InitAfterPrivacyTest {

    @Test
    fun callbackComesOnceWhenTheInitsFinish() = runTest {
        // Ids stored by an earlier start: MDevice completes without asking the device again.
        MStore.putString("store_key_android_id", "aid")
        MStore.putString("store_key_oaid", "abc")
        var calls = 0
        initAfterPrivacy { calls++ }
        advanceUntilIdle()

        assertEquals(1, calls)
        assertEquals("abc", AppDebug.oaid)
        assertTrue(currentTime < 3000)
    }

    @Test
    fun callbackComesAfter3000msWhenTheOaidDoesNotAnswer() = runTest {
        MStore.putString("store_key_oaid", "")
        val answer = CountDownLatch(1)
        OaidHelper.provider = object : OaidProvider {
            override fun getOaid(context: Context) = OaidProvider.IdResult().also {
                // Blocks the provider until the test ends, so it cannot answer before the
                // deadline.
                answer.await()
                it.id = "late"
            }

            override fun isSupported(context: Context) = true
        }
        var calls = 0
        initAfterPrivacy { calls++ }
        advanceTimeBy(2999)
        assertEquals(0, calls)
        // 2999 ms gives no callback and 3001 ms gives exactly one, so the deadline lies between
        // them.
        advanceTimeBy(2)

        assertEquals(1, calls)
        val logs = LogClient.getInstance().client.logs
        assertEquals("other_error", logs[logs.size - 1].content["tag"])
        // Releases the blocked provider thread, which then finishes with the id late after the
        // assertions.
        answer.countDown()
    }
}
