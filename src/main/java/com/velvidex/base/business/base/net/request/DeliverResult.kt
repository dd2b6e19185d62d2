/*
 * Delivers an already parsed result to the callback on the main dispatcher. With a null callback
 * only the context switch happens.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在主线程传递解析结果 */
suspend fun <T> deliverResultOnMain(callback: INetCallback<T>?, result: T) {
    withContext(Dispatchers.Main) { callback?.onSuccess(result) }
}
