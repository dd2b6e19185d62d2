/*
 * Passes an already converted payload to onSuccess; with a null callback this does nothing.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun <T> notifyObject(cb: INetCallback<T>?, dataResult: T) {
    cb?.onSuccess(dataResult)
}
