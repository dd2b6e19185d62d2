/*
 * Forwards an already parsed result to the callback, null included; skipped when the callback is
 * null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 回调已解析的结果
 */
fun checkLockOneResult(callback: INetCallback<Any?>?, result: Any?) {
    if (callback != null) {
        callback.onSuccess(result)
    }
}
