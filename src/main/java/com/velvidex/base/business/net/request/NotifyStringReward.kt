/*
 * Passes the response string, read as an AdReward, to the callback's onSuccess; with a null
 * callback it does nothing.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyStringReward(callback: INetCallback<AdReward>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(Gson().fromJson(dataResult, AdReward::class.java))
    }
}
