package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private suspend fun notifyRealNameOnMain(
    callback: INetCallback<RealNameShowCheck?>?,
    dataResult: String,
) {
    // The callback runs on the main thread, and this suspends until it returns. With a null
    // callback, the safe call skips building the JSONObject.
    withContext(Dispatchers.Main) { callback?.onSuccess(JSONObject(dataResult) as RealNameShowCheck) }
}
