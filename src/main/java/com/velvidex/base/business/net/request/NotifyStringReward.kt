/*
 * Passes the response string to the callback's onSuccess as an AdReward; with a null callback it
 * does nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyStringReward(callback: INetCallback<AdReward>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(dataResult as AdReward)
    }
}
