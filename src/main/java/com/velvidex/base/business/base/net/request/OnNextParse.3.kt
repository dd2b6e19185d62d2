/*
 * Parses a raw JSON response envelope, pulls out a status, a message and a payload, and hands the
 * outcome to an INetCallback on the main dispatcher. The status comes from "status", else "code",
 * else 0, and the payload comes from "data", else "result", else the whole response text. When
 * NetCode.isNetOk accepts the status, the reified type T picks the delivery route: JSONObject,
 * String, Boolean and Any each have their own deliver function, and any other type is Gson-decoded
 * first. A rejected status goes to deliverError with the message and url.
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
 * The function must be inline so that T can be reified, which lets the T::class comparisons below
 * run at runtime.
 */
suspend inline fun <reified T : Any> onNextParse(
    response: String,
    url: String,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$response")

    // The JSONObject constructor throws JSONException on text that is not a JSON object, and this
    // runs outside the try below, so that exception reaches the caller.
    val jsonObject = JSONObject(response)
    // For example, {"code":200} with no "status" key yields 200, and a body with neither key
    // yields 0.
    val status: Int =
        if (jsonObject.has("status")) jsonObject.optInt("status")
        else if (jsonObject.has("code")) jsonObject.optInt("code") else 0

    val msg: String = if (jsonObject.has("message")) jsonObject.optString("message") else ""

    val dataParser: String = if (jsonObject.has("data")) jsonObject.optString("data")
    else if (jsonObject.has("result")) jsonObject.optString("result")
    else response

    if (NetCode.isNetOk(status)) {
        when {
            T::class == JSONObject::class -> {
                // HINT: 不使用Gson的解析方法，直接从json中组织返回
                withContext(Dispatchers.Main) {
                    deliverJsonObject(callback, dataParser)
                }
            }
            T::class == String::class -> {
                withContext(Dispatchers.Main) {
                    deliverString(callback, dataParser)
                }
            }
            T::class == Boolean::class -> {
                withContext(Dispatchers.Main) {
                    deliverBoolean(callback)
                }
            }
            T::class == Any::class -> {
                withContext(Dispatchers.Main) {
                    deliverObject(callback, dataParser)
                }
            }
            else -> {
                // A blank payload or a Gson failure is logged, shown as a debug toast, reported
                // through MStatNew and sent to onFailed.
                try {
                    if (dataParser.isNotBlank()) {
                        // Decoding runs on the caller's dispatcher, and only the delivery switches
                        // to Main.
                        val fromJson = Gson().fromJson(dataParser, T::class.java)
                        withContext(Dispatchers.Main) {
                            deliverParsed(callback, fromJson)
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--" + "空数据")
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
    } else {
        withContext(Dispatchers.Main) {
            deliverError(status, msg, callback, url)
        }
    }
}
