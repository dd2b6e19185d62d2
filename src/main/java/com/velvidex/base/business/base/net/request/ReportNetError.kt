/*
 * Reports a non-success response: it logs the code, message and URL, records a parse-error stat
 * with the same details, then calls onFailed with the code and message.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

internal fun reportNetError(errorCode: Int, errorMsg: String, cb: INetCallback<*>?, url: String) {
    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
    cb?.onFailed(errorCode, errorMsg)
}
