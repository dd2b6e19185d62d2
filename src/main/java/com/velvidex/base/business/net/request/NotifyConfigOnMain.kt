/*
 * Parses the raw text into a JSONObject, casts it to G1Config and delivers it to the callback on
 * the main thread, suspending the caller until that is done.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private suspend fun notifyConfigOnMain(callback: INetCallback<G1Config>?, dataResult: String?) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult) as G1Config)
    }
}
