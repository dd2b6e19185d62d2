/*
 * Forwards an UnregisterResult outcome to an MCallbackNet unchanged, first recording it through
 * MStatNew.hitHttpRequest with a fixed request path, a success flag and requestStartTime.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class UnregisterUserCallback(private val requestStartTime:Long, val callback: MCallbackNet<UnregisterResult> ):INetCallback<UnregisterResult> {

    override fun onSuccess(result: UnregisterResult) {
        MStatNew.hitHttpRequest("/bp/user/cancelUser", true, requestStartTime)

        callback.onSuccess(result)
    }

    override fun onFailed(code:Int, errorInfo: String) {
        // On failure the code and message are joined with a space into the statistic, for example
        // "500 error".
        MStatNew.hitHttpRequest("/bp/user/cancelUser", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
