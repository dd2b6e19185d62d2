/*
 * Adapts a G1Config network result into the CommonConfig callback used by callers. It records a
 * stat for "/app/common" with the request start time before forwarding success or failure.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

class G1ConfigCallback constructor(private val requestStartTime: Long,
                                   private val callback: MCallbackNet<CommonConfig>) : INetCallback<G1Config> {

    /**
     * The stat is recorded before conversion, so it counts as a success even if the conversion
     * fails.
     */
    override fun onSuccess(result: G1Config) {
        MStatNew.hitHttpRequest("/app/common", true, requestStartTime)
        callback.onSuccess(result.convert2CommonConfig())
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // The detail joins code and message with a space, for example code 500 and "busy" give
        // "500 busy".
        MStatNew.hitHttpRequest("/app/common", false, requestStartTime, "$code $errorInfo")
        callback.onFailed(code, errorInfo)
    }

}
