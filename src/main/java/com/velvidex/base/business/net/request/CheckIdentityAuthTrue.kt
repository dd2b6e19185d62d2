/*
 * Reports success to onSuccess with an empty RealNameAuthResult and ignores any response data.
 * Nothing happens without a callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

fun checkIdentityAuthTrue(
    callback: INetCallback<RealNameAuthResult>?,
) {
    callback?.onSuccess(RealNameAuthResult())
}
