/*
 * Switches to the main dispatcher and, only when a callback is given, reads the response string as
 * an AdReward and passes it to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun notifySuccessOnMain(callback: INetCallback<AdReward>?, dataResult: String?) {
    withContext(Dispatchers.Main) {
        if (callback != null) {
            val adReward = Gson().fromJson(dataResult, AdReward::class.java)
            callback.onSuccess(adReward)
        }
    }
}
