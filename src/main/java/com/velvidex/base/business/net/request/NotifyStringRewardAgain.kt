/*
 * Same as notifyStringReward: it hands the string, read as an AdReward, to onSuccess unless the
 * callback is null.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyStringRewardAgain(callback: INetCallback<AdReward>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(Gson().fromJson(dataResult, AdReward::class.java))
    }
}
