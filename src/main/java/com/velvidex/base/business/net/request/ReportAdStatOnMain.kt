package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Switches to the main thread before handing the JSON result to the callback.
 */
internal fun reportAdStatSwitchToMain(
    callback: INetCallback<Boolean>?,
    dataResult: String?
): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main, reportAdStatOnMain(callback, dataResult))
}

/**
 * Hands the result, read as a JSON object, to the callback.
 */
internal fun reportAdStatOnMain(
    callback: INetCallback<Boolean>?,
    dataResult: String?
): suspend CoroutineScope.() -> Unit = {
    callback?.onSuccess(JSONObject(dataResult) as Boolean)
}
