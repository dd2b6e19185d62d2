/*
 * Forwards an AdReward that is already built to onSuccess on the caller's coroutine context; with
 * a null callback it does nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyResult(callback: INetCallback<AdReward>?, result: AdReward) {
    if (callback != null) {
        callback.onSuccess(result)
    }
}
