/*
 * Switches to the main dispatcher before building and delivering the JSONObject, so callback code
 * runs on the main thread. Parse errors from deliverJsonObject propagate to the caller.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在主线程传递 JSONObject */
suspend fun <T> deliverJsonOnMain(callback: INetCallback<T>?, dataResult: String) {
    withContext(Dispatchers.Main) { deliverJsonObject(callback, dataResult) }
}
