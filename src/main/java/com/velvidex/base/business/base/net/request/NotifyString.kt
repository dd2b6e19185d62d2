/*
 * Passes the payload string to onSuccess unchanged, cast to T; a null callback is skipped.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

@Suppress("UNCHECKED_CAST")
internal fun <T> notifyString(cb: INetCallback<T>?, dataResult: String) {
    cb?.onSuccess(dataResult as T)
}
