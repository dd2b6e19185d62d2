/*
 * Checks that MWebView.loadUserAgent, started from a background coroutine, completes and sets ua,
 * reading it on the main thread.
 */
package com.velvidex.base.library.tool

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MWebViewTest {

    @Test
    fun loadUserAgentReadsItOnTheMainThread() {
        val job = CoroutineScope(Dispatchers.Default).launch { MWebView.loadUserAgent() }
        // Robolectric's main looper only runs when idled by hand, so it is pumped until the job,
        // which needs the main thread, completes.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(MWebView.ua)
    }
}
