/*
 * Forwards the unparsed payload string to onSuccess, if a callback exists.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

fun postRawResult(callback: INetCallback<Any?>?, dataResult: String) {
    callback?.onSuccess(dataResult)
}
