/*
 * Adapts INetCallback results for the videoMaterial/getRandomVideo request to an MCallbackNet,
 * recording a request stat with the success flag before forwarding each result.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class ClipDataCallback(
    private val requestStartTime: Long,
    private val callback : MCallbackNet<ClipVideoData>
) : INetCallback<ClipVideoData> {
    override fun onSuccess(result: ClipVideoData) {
        // Both paths pass the same fixed label and requestStartTime; only the success flag
        // differs.
        MStatNew.hitHttpRequest("videoMaterial/getRandomVideo", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("videoMaterial/getRandomVideo", false, requestStartTime)
        callback.onFailed(code, errorInfo)
    }
}
