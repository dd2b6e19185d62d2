/*
 * Hands an optional callback the nullable result string as its success value, cast to G7Config.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

fun notifyCommonConfigResult(
    callback: INetCallback<Any?>?,
    dataResult: String?,
) {
    callback?.onSuccess(dataResult as G7Config)
}
