package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * Hands result to callback.onSuccess unchanged, including null, and does nothing without a
 * callback.
 */
suspend fun notifyUnregisterResult(callback: INetCallback<Any>?, result: Any?) {
    callback?.onSuccess(result)
}
