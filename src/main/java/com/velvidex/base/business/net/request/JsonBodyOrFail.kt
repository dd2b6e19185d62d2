/*
 * Reads a response body as a JSON object. A body that is not one is logged, recorded under the url
 * and reported to the callback as NetCode.JSONException on the main dispatcher; the result is then
 * null, so the caller stops parsing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun jsonBodyOrFail(body: String, url: String, callback: INetCallback<*>?): JSONObject? =
    try {
        JSONObject(body)
    } catch (e: JSONException) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "JSONException:$e")
        withContext(Dispatchers.Main) {
            callback?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
        }
        null
    }
