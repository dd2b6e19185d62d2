/*
 * Parses a JSON response into an error code, a message and a payload. On a success code it
 * converts the payload by the requested type and hands it to the callback on the main dispatcher.
 * Any other code goes to reportNetError. Parsing runs on the caller's context.
 */
package com.velvidex.base.business.base.net.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the status/code, message and data/result fields of a response and hands the
 * payload to the callback on the main thread, converted according to [T].
 */
internal suspend inline fun <reified T : Any> parseNetResponse(
    text: String,
    url: String,
    cb: INetCallback<T>?,
) {
    MLog.d("ResponseParserData：$text")
    // Malformed text throws here and reaches the caller, since the try below covers only the Gson
    // branch.
    val jsonObject = JSONObject(text)
    // "status" takes priority over "code"; when neither is present the code is 0.
    val errorCode = when {
        jsonObject.has("status") -> jsonObject.optInt("status")
        jsonObject.has("code") -> jsonObject.optInt("code")
        else -> 0
    }
    val errorMsg = if (jsonObject.has("message")) jsonObject.optString("message") else ""
    // optString renders a nested object or array as its JSON text; when neither key is present the
    // whole body becomes the payload.
    val dataResult = when {
        jsonObject.has("data") -> jsonObject.optString("data")
        jsonObject.has("result") -> jsonObject.optString("result")
        else -> text
    }

    if (NetCode.isNetOk(errorCode)) {
        when (T::class) {
            JSONObject::class -> withContext(Dispatchers.Main) { notifyJsonOnMain(cb, dataResult) }
            String::class -> withContext(Dispatchers.Main) { notifyString(cb, dataResult) }
            // Boolean callers always receive true, and the payload is ignored.
            Boolean::class -> withContext(Dispatchers.Main) { notifyBoolean(cb) }
            Any::class -> withContext(Dispatchers.Main) { notifyStringDirect(cb, dataResult) }
            else -> try {
                // Blank data or a Gson parse failure is logged, counted and sent to onFailed.
                if (dataResult.isBlank()) {
                    MToast.showDebug("空数据")
                    MLog.e("接口异常--空数据")
                    MStatNew.hitHttpParseError(url, "请求结果空数据")
                    withContext(Dispatchers.Main) { cb?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                } else {
                    val parsed = Gson().fromJson(dataResult, T::class.java)
                    withContext(Dispatchers.Main) { notifyObject(cb, parsed) }
                }
            } catch (e: JsonSyntaxException) {
                MToast.showDebug("Exception:$e")
                MLog.e("接口异常--Exception:$e")
                MStatNew.hitHttpParseError(url, "T Exception:$e")
                withContext(Dispatchers.Main) { cb?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
            }
        }
    } else {
        withContext(Dispatchers.Main) { reportNetError(errorCode, errorMsg, cb, url) }
    }
}
