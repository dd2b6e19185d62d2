/*
 * Logs a failed response with its code, message and url, reports it through
 * MStatNew.hitHttpParseError, and then calls onFailed with the same code and message.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

fun postErrorResult(code: Int, message: String, callback: INetCallback<Any?>?, url: String) {
    MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
    callback?.onFailed(code, message)
}
