/*
 * Adapts a G7Config network result into the CommonConfig callback used by callers. It records a
 * stat for "/app/common" with the request start time before forwarding success or failure.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class G7ConfigCallback constructor(private val requestStartTime: Long,
                                   private val callback: MCallbackNet<CommonConfig>) : INetCallback<G7Config> {

    /**
     * The stat is recorded before conversion, so it counts as a success even if the conversion
     * fails.
     */
    override fun onSuccess(result: G7Config) {
        MStatNew.hitHttpRequest("/app/common", true, requestStartTime)
        callback.onSuccess(result.convert2CommonConfig())
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // The detail joins code and message with a space, for example code 503 and "down" give
        // "503 down".
        MStatNew.hitHttpRequest("/app/common", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }

}
