package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Reports success with a fixed true value.
 */
internal fun reportAdStatTrue(
    callback: INetCallback<Boolean>?
): suspend CoroutineScope.() -> Unit = {
    callback?.onSuccess(true)
}
