/*
 * Reports success with the constant true, cast to T, and ignores any payload.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

@Suppress("UNCHECKED_CAST")
internal fun <T> notifyBoolean(cb: INetCallback<T>?) {
    cb?.onSuccess(true as T)
}
