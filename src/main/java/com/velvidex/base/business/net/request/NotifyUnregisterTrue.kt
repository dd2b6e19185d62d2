package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * Reports an empty UnregisterResult to callback.onSuccess when a callback is given.
 */
suspend fun notifyUnregisterTrue(callback: INetCallback<Any>?) {
    if (callback != null) {
        callback.onSuccess(UnregisterResult())
    }
}
