/*
 * Wraps the payload string in a JSONObject and hands it to the callback on the main dispatcher;
 * when the callback is null, nothing is parsed.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend inline fun <reified T> onNextParse(callback: INetCallback<T>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        if (callback != null) {
            callback.onSuccess(JSONObject(dataResult) as T)
        }
    }
}
