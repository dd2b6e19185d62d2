/*
 * Reports success with the constant true and ignores any payload.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal inline fun <reified T> onNextBooleanSuccess(callback: INetCallback<T>?) {
    callback?.onSuccess(true as T)
}
