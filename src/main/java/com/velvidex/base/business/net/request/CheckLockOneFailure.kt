/*
 * Handles a failed request by logging it, recording a parse-error stat for the url and then
 * notifying the callback, if there is one.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

fun checkLockOneFailure(code: Int, msg: String?, callback: INetCallback<Any>?, url: String?) {
    // msg must be non-null, because the !! throws before anything is logged or reported.
    val message = msg!!
    MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
    MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
    callback?.onFailed(code, message)
}
