package com.velvidex.base.library.net.base

import android.os.Looper
import app.report.LogClient
import com.velvidex.base.library.callback.MCallbackNet
import org.robolectric.Shadows.shadowOf

/**
 * Test support for the net layer: records what a callback got, waits for the main thread to
 * deliver it, and reads the last stat hit.
 */
class NetRecorder<T> : INetCallback<T>, MCallbackNet<T> {
    val successes = mutableListOf<T>()
    val failures = mutableListOf<Pair<Int, String>>()

    override fun onSuccess(result: T) {
        successes.add(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        failures.add(code to errorInfo)
    }

    fun await(): NetRecorder<T> {
        val deadline = System.currentTimeMillis() + 5000
        while (successes.isEmpty() && failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return this
    }

    companion object {
        fun lastHit(): Map<String, String> = LogClient.getInstance().client.logs.last().content

        fun hits(tag: String): List<Map<String, String>> =
            LogClient.getInstance().client.logs.map { it.content }.filter { it["tag"] == tag }
    }
}
