/*
 * Hands an already parsed model, possibly null, to the callback's onSuccess.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

inline fun <reified T : Any> postParsedResult(callback: INetCallback<Any?>?, result: T?) {
    callback?.onSuccess(result)
}
