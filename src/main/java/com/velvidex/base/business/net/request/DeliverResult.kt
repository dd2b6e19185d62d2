/*
 * Forwards any result, null included, to onSuccess unchanged and without a thread switch.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverResult(callback: INetCallback<Any?>?, result: Any?) {
    callback?.onSuccess(result)
}
