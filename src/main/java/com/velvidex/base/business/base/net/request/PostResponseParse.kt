/*
 * Parses a POST response envelope into a status code, a message and a payload. It then sends the
 * payload to the callback according to the reified target type, using the deliver helpers to
 * switch to the main thread. Codes that are not ok go to deliverError, also on the main thread.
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

/** 解析 POST 响应 */
suspend inline fun <reified T> parsePostResponse(response: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData：$response")
    // Text that is not JSON makes JSONObject throw here, and no catch in this function covers it.
    val rootJson = JSONObject(response)
    // The status key wins over code when both exist; with neither key the code is 0.
    val responseCode: Int = when {
        rootJson.has("status") -> rootJson.optInt("status")
        rootJson.has("code") -> rootJson.optInt("code")
        else -> 0
    }
    val errorMsg: String = if (rootJson.has("message")) rootJson.optString("message") else ""
    // optString returns a nested object or array as its JSON text. With neither key the whole
    // response becomes the payload, so {"status":200} yields that full string.
    val dataResult: String = when {
        rootJson.has("data") -> rootJson.optString("data")
        rootJson.has("result") -> rootJson.optString("result")
        else -> response
    }
    if (NetCode.isNetOk(responseCode)) {
        // 按目标类型分发结果
        when (T::class) {
            JSONObject::class -> deliverJsonOnMain(callback, dataResult)
            String::class -> deliverStringOnMain(callback, dataResult)
            Boolean::class -> withContext(Dispatchers.Main) { deliverTrue(callback) }
            // For Any, the raw payload string is passed on without parsing.
            Any::class -> deliverResultOnMain(callback, dataResult as T)
            else -> {
                try {
                    // A blank payload or a Gson failure shows a debug toast, logs, reports a stat
                    // and goes to onFailed.
                    if (dataResult.isNotBlank()) {
                        val gson = Gson()
                        val result: T = gson.fromJson(dataResult, T::class.java)
                        deliverResultOnMain(callback, result)
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                    }
                } catch (e: JsonSyntaxException) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                }
            }
        }
    } else if (!NetCode.isNetOk(responseCode)) {
        withContext(Dispatchers.Main) {
            deliverError(responseCode, errorMsg, callback, url)
        }
    }
}
