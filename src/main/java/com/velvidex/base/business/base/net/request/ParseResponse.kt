/*
 * Turns a raw JSON response body into a callback call typed by the caller's T. The code comes from
 * "status", else "code", else 0, and the payload from "data", else "result", else the whole body.
 * On a code NetCode accepts, the payload is re-parsed as JSONObject, passed as text for String and
 * Any, replaced by true for Boolean, or read by Gson otherwise. Callbacks run on the main
 * dispatcher, and failing codes reach onFailed with the message or an empty one.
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

@Suppress("DuplicatedCode", "UNCHECKED_CAST")
suspend inline fun <reified T> parseResponse(
    result: String,
    url: String,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$result")

    // A body that is not a JSON object makes this constructor throw, so the exception leaves the
    // function before any callback runs.
    val jsonRoot = JSONObject(result)
    val errorCode = when {
        jsonRoot.has("status") -> jsonRoot.optInt("status")
        jsonRoot.has("code") -> jsonRoot.optInt("code")
        else -> 0
    }
    val errorMsg = if (jsonRoot.has("message")) {
        jsonRoot.optString("message")
    } else {
        ""
    }
    val realResult = when {
        // optString returns the text form of a nested value, so {"data":{"a":1}} yields
        // "{\"a\":1}", which the branches below re-parse.
        jsonRoot.has("data") -> jsonRoot.optString("data")!!
        jsonRoot.has("result") -> jsonRoot.optString("result")!!
        else -> result
    }
    if (NetCode.isNetOk(errorCode)) {

        if (T::class == JSONObject::class) {
            // 如果T是JSONObject
            withContext(Dispatchers.Main) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(JSONObject(realResult) as T)
                }
            }

        } else if (T::class == String::class) {
            // 字符串
            withContext(Dispatchers.Main) {
                callback?.onSuccess(realResult as T)
            }

        } else if (T::class == Boolean::class) {
            // 如果T是Boolean
            withContext(Dispatchers.Main) {
                callback?.onSuccess(true as T)
            }

        } else if (T::class == Any::class) {

            withContext(Dispatchers.Main) {
                callback?.onSuccess(realResult as T)
            }
        } else {

            try {
                // A blank payload or a Gson failure logs, reports, shows a debug toast and goes
                // to onFailed.
                if (realResult.isNotBlank()) {
                    // gson解析
                    val gsonResult = Gson().fromJson(realResult, T::class.java)
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(gsonResult)
                    }
                } else {
                    MToast.showDebug("空数据")
                    MLog.e("接口异常--空数据")
                    MStatNew.hitHttpParseError(url, "请求结果空数据")
                    withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                }
            } catch (ex: JsonSyntaxException) {
                MToast.showDebug("Exception:$ex")
                MLog.e("接口异常--Exception:$ex")
                MStatNew.hitHttpParseError(url, "T Exception:$ex")
                withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
            }

        }

    } else if (!NetCode.isNetOk(errorCode)) {

        withContext(Dispatchers.Main) {
            val msg = errorMsg!!
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$msg")
            callback?.onFailed(errorCode, msg)
        }
    }
}
