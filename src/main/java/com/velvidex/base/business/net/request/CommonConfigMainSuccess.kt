/*
 * Delivers a config string to the callback on the main dispatcher, after parsing it into a
 * JSONObject cast to G7Config.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun notifyCommonConfigOnMain(
    callback: INetCallback<Any?>?,
    dataResult: String,
) {
    withContext(Dispatchers.Main) {
        // With a null callback the argument is never evaluated, so dataResult is not parsed.
        // Malformed text makes the JSONObject constructor throw JSONException.
        callback?.onSuccess(JSONObject(dataResult) as G7Config)
    }
}
