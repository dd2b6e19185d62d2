/*
 * Rebuilds a JSONObject from the payload text and passes it to onSuccess on the main dispatcher;
 * text that is not a JSON object throws here.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun postJsonResult(callback: INetCallback<Any?>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult))
    }
}
