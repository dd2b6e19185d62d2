package com.velvidex.base.business.base

import app.config.AppDebug
import com.velvidex.base.library.tool.MStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
}
