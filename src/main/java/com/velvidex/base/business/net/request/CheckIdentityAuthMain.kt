/*
 * Delivers a real-name auth result built from dataResult to the callback on the main thread. It
 * suspends, so it can only be called from a coroutine.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkIdentityAuthMain(callback: INetCallback<RealNameAuthResult>?, dataResult: String?) {
        withContext(Dispatchers.Main) {
            callback?.onSuccess(Gson().fromJson(dataResult, RealNameAuthResult::class.java))
        }
}
