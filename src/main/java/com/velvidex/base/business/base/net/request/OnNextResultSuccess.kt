/*
 * Forwards an already decoded result to the callback if there is one.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal fun <T> onNextResultSuccess(callback: INetCallback<T>?, result: T) {
    callback?.onSuccess(result)
}
