/*
 * Logs the failing code, message and URL and reports them as an HTTP parse error, then calls the
 * callback's onFailed with the same code and message.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

internal fun <T> onNextFailed(
    code: Int,
    message: String,
    callback: INetCallback<T>?,
    url: String,
) {
    MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
    callback?.onFailed(code, message)
}
