/*
 * Passes the payload string, cast to T, unchanged to a non-null callback.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal inline fun <reified T> onNextStringSuccessAlt(callback: INetCallback<T>?, dataResult: String) {
    callback?.onSuccess(dataResult as T)
}
