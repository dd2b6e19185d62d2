package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * Casts dataResult to UnregisterResult and passes it to callback.onSuccess; with a null callback
 * the safe call skips both the cast and the call.
 */
suspend fun notifyUnregisterStringFallback(callback: INetCallback<Any>?, dataResult: String?) {
    callback?.onSuccess(dataResult as UnregisterResult)
}
