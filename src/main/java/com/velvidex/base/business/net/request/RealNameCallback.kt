/*
 * Wraps an MCallbackNet for the real-name request. Each outcome is first recorded with MStatNew
 * under "/real/name" with a success flag and the request start time, then forwarded unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class RealNameCallback(private val requestStartTime: Long, private val callback: MCallbackNet<RealNameShowCheck>) :
    INetCallback<RealNameShowCheck> {

    override fun onSuccess(result: RealNameShowCheck) {
        MStatNew.hitHttpRequest("/real/name", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // Failures also attach code and text joined by a space, for example "500 timeout".
        MStatNew.hitHttpRequest("/real/name", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
