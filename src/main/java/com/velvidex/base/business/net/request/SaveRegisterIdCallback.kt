/*
 * Adapts the untyped INetCallback to an MCallbackNet<Boolean>, recording each outcome of the
 * saveRegisterId push request with MStatNew, timed from requestStartTime.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class SaveRegisterIdCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<Boolean>
) : INetCallback<Any> {

    /**
     * Any result, even null, is reported as success with the value true.
     */
    override fun onSuccess(result: Any?) {
        MStatNew.hitHttpRequest("/push/message/saveRegisterId", true, requestStartTime)
        callback.onSuccess(true)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/push/message/saveRegisterId", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
