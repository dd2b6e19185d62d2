/*
 * Hands the payload string, cast to T, straight to a non-null callback.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal inline fun <reified T> onNextStringSuccess(callback: INetCallback<T>?, dataResult: String) {
    callback?.onSuccess(dataResult as T)
}
