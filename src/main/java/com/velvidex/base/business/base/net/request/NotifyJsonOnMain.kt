/*
 * Suspends until notifyJsonSuccess has run on the main dispatcher, so it can be called from any
 * context.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> notifyJsonOnMain(cb: INetCallback<T>?, dataResult: String) {
    withContext(Dispatchers.Main) { notifyJsonSuccess(cb, dataResult) }
}
