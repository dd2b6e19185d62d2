/*
 * Wraps an MCallbackNet<BindWechat> so that each outcome records one request stat under the fixed
 * path /bp/user/bindOrLoginByWechat, timed from requestStartTime. The outcome is then forwarded
 * unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 类功能:  微信绑定(返回成功失败都是加这个包装回调，用于埋点) 根据实体类的accessKey是否为空判断绑定是否成功
 *
 */
class BindWechatCallback(private val requestStartTime: Long, private val callback: MCallbackNet<BindWechat>?) : INetCallback<BindWechat> {

    override fun onSuccess(result: BindWechat) {
        // A blank accessKey is counted as a failed request but is still passed to onSuccess, so
        // the wrapped callback has to check accessKey itself.
        if (result.accessKey.isNotBlank()) {
            MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", true, requestStartTime)
        } else {
            MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", false, requestStartTime, "绑定微信失败 accessKey空")
        }
        callback?.onSuccess(result)
    }


    override fun onFailed(code: Int, errorInfo: String) {
        // The stat message joins the code and the text, for example "500 服务端异常".
        MStatNew.hitHttpRequest("/bp/user/bindOrLoginByWechat", false, requestStartTime, "$code $errorInfo")

        callback?.onFailed(code, errorInfo)
    }


}
