/*
 * Reports success to an optional callback using the literal true, cast to G7Config.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

fun notifyCommonConfigTrue(
    callback: INetCallback<Any?>?,
) {
    callback?.onSuccess(true as G7Config)
}
