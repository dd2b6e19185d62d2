/*
 * Passes the payload string to the callback unchanged, with an unchecked cast to T; a null
 * callback does nothing.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/** 传递 String */
@Suppress("UNCHECKED_CAST")
suspend fun <T> deliverString(callback: INetCallback<T>?, dataResult: String) {
    callback?.onSuccess(dataResult as T)
}
