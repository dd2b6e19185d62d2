/*
 * Reports success to the callback as true, without any payload.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postBooleanResult(callback: INetCallback<Any?>?) {
    callback?.onSuccess(true)
}
