/*
 * Switches to Dispatchers.Main, reads dataResult as an UnregisterResult and hands it to callback; a
 * null callback does nothing.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


suspend fun notifyUnregisterOnMain(callback: INetCallback<Any>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(Gson().fromJson(dataResult, UnregisterResult::class.java))
    }
}
