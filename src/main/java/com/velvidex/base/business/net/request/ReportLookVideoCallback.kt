/*
 * Wraps an MCallbackNet so that every outcome of the /look/ad/video request is first recorded with
 * MStatNew.hitHttpRequest, using a success flag and requestStartTime, and then forwarded
 * unchanged. Failures also record their code and message.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class ReportLookVideoCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<AdReward>
) : INetCallback<AdReward> {
    /**
     * 网络数据访问成功
     */
    override fun onSuccess(result: AdReward) {
        MStatNew.hitHttpRequest("/look/ad/video", true, requestStartTime)
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/look/ad/video", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }
}
