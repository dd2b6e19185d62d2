/*
 * Reports success to an optional callback with an empty G7Config.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

fun notifyCommonConfigTrue(
    callback: INetCallback<Any?>?,
) {
    callback?.onSuccess(G7Config())
}
