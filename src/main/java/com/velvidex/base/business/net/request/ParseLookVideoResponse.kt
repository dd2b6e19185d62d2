/*
 * Parses a JSON response string into a status, a message and a payload, then reports the outcome
 * to an optional INetCallback on the main dispatcher. NetCode.isNetOk decides success from the
 * status. On success, a few target types get the payload directly and all others are deserialized
 * with Gson. Blank payloads and parse exceptions are logged and recorded with MStatNew but never
 * reach the callback. Non-ok statuses go to onFailed.
 */
package com.velvidex.base.business.net.request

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
 * The function is inline with a reified T so that T::class and T::class.java can be read at
 * runtime.
 */
suspend inline fun <reified T : Any> parseLookVideoResponse(
    response: String,
    url:String,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$response")
    val jsonObject = JSONObject(response)
    // "status" takes precedence over "code". When neither key exists the status is 0, so
    // {"data":1} is judged by NetCode.isNetOk(0).
    val status = if (jsonObject.has("status")) jsonObject.optInt("status") else {
        if (jsonObject.has("code")) {
            jsonObject.optInt("code")
        } else {
            0
        }
    }

    val message = if (jsonObject.has("message")) jsonObject.optString("message") else ""

    // "data" wins over "result". With neither key, the whole response string becomes the payload.
    val dataJsonStr = if (jsonObject.has("data")) {
        jsonObject.optString("data")
    } else if (jsonObject.has("result")) {
        jsonObject.optString("result")
    } else {
        response
    }

    if (NetCode.isNetOk(status)) {
        // Raw JSON, String, Boolean and Any results are delivered directly; other types go through Gson
        val realType = T::class
        if (realType == JSONObject::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(JSONObject(dataJsonStr) as T)
            }
            return
        } else if (realType == String::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(dataJsonStr as T)
            }
            return
        } else if (realType == Boolean::class) {
            withContext(Dispatchers.Main) {
                // The payload is ignored here, and a Boolean result is always true.
                callback?.onSuccess(true as T)
            }
            return
        } else if (realType == Any::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(dataJsonStr as T)
            }
            return
        } else {
            try {
                val dataBean: T
                // A blank payload, as from "data":"", goes to onFailed.
                if (!dataJsonStr.isNullOrBlank()) {
                    dataBean = Gson().fromJson<T>(dataJsonStr, T::class.java)
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(dataBean)
                    }
                    return
                } else {
                    MToast.showDebug("空数据")
                    MLog.e("接口异常--空数据")
                    MStatNew.hitHttpParseError(url,"请求结果空数据")
                    withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                    return
                }
            } catch (exception: JsonSyntaxException) {
                MToast.showDebug("Exception:$exception")
                MLog.e("接口异常--Exception:$exception")
                MStatNew.hitHttpParseError(url,"T Exception:$exception")
                withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                return
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            // A missing "message" key yields an empty string, so onFailed still receives a
            // non-null message.
            val errorMsg = message!!
            MLog.e("网络请求失败 errorCode=$status errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$status errorMsg=$errorMsg")
            callback?.onFailed(status, errorMsg)
        }
    }
}
