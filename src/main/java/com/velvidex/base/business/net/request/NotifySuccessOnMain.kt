/*
 * Switches to the main dispatcher and, only when a callback is given, builds a JSONObject from the
 * response string and passes it to onSuccess as an AdReward.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private suspend fun notifySuccessOnMain(callback: INetCallback<AdReward>?, dataResult: String?) {
    withContext(Dispatchers.Main) {
        if (callback != null) {
            val adReward = JSONObject(dataResult) as AdReward
            callback.onSuccess(adReward)
        }
    }
}
