/*
 * Starts three start-up tasks concurrently inside one coroutine launched on the receiver scope and
 * waits up to 3 seconds for all of them. The caller's callback is then invoked whether every task
 * finished or the wait timed out.
 */
package com.velvidex.base.business.base

import com.velvidex.base.library.callback.MCallBackProcess
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew
import app.config.AppDebug
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 同意隐私协议后初始化一些任务
 *
 * @param callBack 初始化完成或超时后回调
 */
fun CoroutineScope.initAfterPrivacy(callBack: MCallBackProcess) {
    launch {
        val tasks = listOf(
            async { BaseSdk.initBugly() },
            async { MStat.initSensorSdk() },
            async {
                // MDevice.init reports completion through a callback; suspendCoroutine turns that
                // into a suspending result so it can be awaited with the other tasks, and a
                // continuation may be resumed only once.
                suspendCoroutine<Boolean> { continuation ->
                    MDevice.init(object : MCallBackProcess {
                        override fun onProcessComplete() {
                            // The oaid is copied before resuming, so it is already set whenever
                            // this task counts as finished.
                            AppDebug.oaid = MDevice.oaid
                            continuation.resume(true)
                        }
                    })
                }
            },
        )
        try {
            // Cancelling the wait does not cancel the async tasks; they keep running as children
            // of the launched coroutine after the callback fires.
            withTimeout(3000) {
                tasks.awaitAll()
            }
        } catch (e: TimeoutCancellationException) {
            MLog.e("初始化超时，请检查 $e")
            MStatNew.hitOtherError("initAfterPrivacy 初始化超时，请检查 $e")
        }
        callBack.onProcessComplete()
    }
}
