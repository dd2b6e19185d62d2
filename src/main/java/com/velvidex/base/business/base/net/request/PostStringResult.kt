/*
 * Passes the payload text unchanged to onSuccess; a null callback does nothing.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postStringResult(callback: INetCallback<Any?>?, dataResult: String) {
    callback?.onSuccess(dataResult)
}
