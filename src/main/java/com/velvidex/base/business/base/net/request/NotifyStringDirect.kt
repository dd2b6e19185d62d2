/*
 * Hands the raw payload string to onSuccess, cast to T, when a callback exists.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

@Suppress("UNCHECKED_CAST")
internal fun <T> notifyStringDirect(cb: INetCallback<T>?, dataResult: String) {
    cb?.onSuccess(dataResult as T)
}
