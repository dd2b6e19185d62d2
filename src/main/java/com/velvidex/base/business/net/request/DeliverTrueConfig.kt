/*
 * Passes an empty G1Config to onSuccess as the success value, on the caller's thread.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverTrueConfig(callback: INetCallback<G1Config>?) {
    callback?.onSuccess(G1Config())
}
