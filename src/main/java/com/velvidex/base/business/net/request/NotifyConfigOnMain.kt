/*
 * Parses the raw text into a G1Config with Gson and delivers it to the callback on the main
 * thread, suspending the caller until that is done.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun notifyConfigOnMain(callback: INetCallback<G1Config>?, dataResult: String?) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(Gson().fromJson(dataResult, G1Config::class.java))
    }
}
