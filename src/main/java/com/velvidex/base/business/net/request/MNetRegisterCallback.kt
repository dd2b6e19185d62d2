/*
 * Records the outcome of the register request in MStatNew, timed from requestStartTime, then
 * forwards the same result or failure unchanged to the business-layer MCallbackNet.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 描述 INetCallback
 */
internal class MNetRegisterCallback(private val requestStartTime: Long, private val callback: MCallbackNet<UserRegister>) :
    INetCallback<UserRegister> {
    override fun onSuccess(result: UserRegister) {
        // Only a non-null but blank accessKey counts as failure in the stat. A null accessKey
        // takes the success branch and is logged as "emptyKey", and callback.onSuccess runs either
        // way.
        if (result.accessKey?.isBlank() == true) {
            MStatNew.hitHttpRequest("/bp/user/register", false, requestStartTime, "临时身份注册失败 accessKey空 ")
        } else {
            MStatNew.hitHttpRequest("/bp/user/register", true, requestStartTime, result.accessKey ?: "emptyKey")
        }
        // 业务层处理成功
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        // The code and message are joined with a space for the stat record, for example "500
        // message".
        MStatNew.hitHttpRequest("/bp/user/register", false, requestStartTime, "$code $errorInfo")
        // 业务层处理失败
        callback.onFailed(code, errorInfo)
    }
}
