/*
 * Runs deliverString on the main dispatcher, so the callback receives the raw payload string on
 * the main thread.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在主线程传递 String */
suspend fun <T> deliverStringOnMain(callback: INetCallback<T>?, dataResult: String) {
    withContext(Dispatchers.Main) { deliverString(callback, dataResult) }
}
