package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * Reads dataResult as an UnregisterResult and passes it to callback.onSuccess; with a null
 * callback the safe call skips both the parse and the call.
 */
suspend fun notifyUnregisterStringFallback(callback: INetCallback<Any>?, dataResult: String?) {
    callback?.onSuccess(Gson().fromJson(dataResult, UnregisterResult::class.java))
}
