package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Hands an already parsed result to the callback; yields null when there is no callback.
 */
internal fun <T> reportAdStatResult(
    callback: INetCallback<T>?,
    result: T
): suspend CoroutineScope.() -> Unit? = {
    callback?.onSuccess(result)
}
