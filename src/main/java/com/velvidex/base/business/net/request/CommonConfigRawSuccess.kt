/*
 * Forwards result unchanged to onSuccess and returns that call's value, or null when the callback
 * is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

fun notifyCommonConfigRaw(
    callback: INetCallback<Any?>?,
    result: Any?,
) = callback?.onSuccess(result)
