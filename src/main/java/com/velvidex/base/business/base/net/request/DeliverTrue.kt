/*
 * Reports success with the constant true and ignores any payload; the value is cast unchecked to
 * T.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

/** 传递 true */
@Suppress("UNCHECKED_CAST")
suspend fun <T> deliverTrue(callback: INetCallback<T>?) {
    callback?.onSuccess(true as T)
}
