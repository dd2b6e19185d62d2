/*
 * Wraps a caller's MCallbackNet so that each outcome of the cert match request is first recorded
 * by MStatNew, with its start time, and then forwarded unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class CheckIdentityAuthCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<RealNameAuthResult>
) : INetCallback<RealNameAuthResult> {
    override fun onSuccess(result: RealNameAuthResult) {
        MStatNew.hitHttpRequest("/bp-extra-service/cert/match", true, requestStartTime);
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // The failure stat joins the code and message with a space, so 401 and "denied" become
        // "401 denied".
        MStatNew.hitHttpRequest("/bp-extra-service/cert/match", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
