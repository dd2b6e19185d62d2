package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * Passes dataResult to callback.onSuccess after reading it as an UnregisterResult; nothing happens
 * when callback is null.
 */
suspend fun notifyUnregisterCastString(callback: INetCallback<Any>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(Gson().fromJson(dataResult, UnregisterResult::class.java))
    }
}
