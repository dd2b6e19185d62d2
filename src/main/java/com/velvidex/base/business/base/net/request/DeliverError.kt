/*
 * Logs the failing code, message and URL, reports a parse-error stat, then calls onFailed. It does
 * not switch threads itself, so parsePostResponse wraps the call in the main dispatcher.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

/** 统一错误处理 */
suspend fun <T> deliverError(code: Int, message: String, callback: INetCallback<T>?, url: String) {
    MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
    callback?.onFailed(code, message)
}
