package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the raw result string to the callback.
 */
internal fun reportAdStatFallback(
    callback: INetCallback<Boolean>?,
    dataResult: String?
): suspend CoroutineScope.() -> Unit = {
    callback?.onSuccess(dataResult as Boolean)
}
