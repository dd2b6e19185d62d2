/*
 * Same as notifyStringReward: it hands the string, cast to AdReward, to onSuccess unless the
 * callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyStringRewardAgain(callback: INetCallback<AdReward>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(dataResult as AdReward)
    }
}
