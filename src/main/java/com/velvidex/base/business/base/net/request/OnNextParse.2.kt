/*
 * Parses a JSON response envelope and delivers the result to an INetCallback on the main
 * dispatcher. The status code comes from "status" or "code", the message from "message", and the
 * payload from "data" or "result", falling back to the whole response text. A failing code goes to
 * postErrorResult. Otherwise the reified type T picks the post helper that receives the payload,
 * and any other type is decoded by Gson.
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
 * Inline is required so that T stays reified for the T::class dispatch and for the Gson class
 * lookup.
 */
inline suspend fun <reified T : Any> onNextParse(response: String, url: String, callback: INetCallback<Any?>?) {
    MLog.d("ResponseParserData：$response")
    val resJsonObj = JSONObject(response)
    // "status" takes precedence over "code" when both exist; with neither, code is 0, and success
    // then depends on how NetCode.isNetOk treats 0.
    val code = when {
        resJsonObj.has("status") -> resJsonObj.optInt("status")
        resJsonObj.has("code") -> resJsonObj.optInt("code")
        else -> 0
    }
    val message = when {
        resJsonObj.has("message") -> resJsonObj.optString("message")
        else -> ""
    }
    // optString turns a nested object into its JSON text, so {"data":{"id":1}} yields {"id":1} as
    // a string for the later parsers.
    val data = when {
        resJsonObj.has("data") -> {
            resJsonObj.optString("data")
        }

        resJsonObj.has("result") -> {
            resJsonObj.optString("result")
        }

        else -> {
            response
        }
    }

    // 判断返回是否成功
    if (!NetCode.isNetOk(code)) {
        //网络请求失败
        withContext(Dispatchers.Main) { postErrorResult(code, message, callback, url) }
    } else {
        // Matches exact classes only, so a subtype of a listed class falls through to the Gson
        // branch.
        when (T::class) {
            JSONObject::class -> {
                withContext(Dispatchers.Main) { postJsonResult(callback, data) }
            }
            String::class -> {
                withContext(Dispatchers.Main) { postStringResult(callback, data) }
            }
            // Success alone yields true; the payload is ignored.
            Boolean::class -> {
                withContext(Dispatchers.Main) { postBooleanResult(callback) }
            }
            Any::class -> {
                withContext(Dispatchers.Main) { postRawResult(callback, data) }
            }
            else -> {
                // Blank payloads and Gson failures are toasted, logged and reported with the url,
                // then sent to onFailed.
                try {
                    if (data.isNotBlank()) {
                        val parsedModel = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) { postParsedResult(callback, parsedModel) }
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
    }
}
