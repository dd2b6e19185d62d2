/*
 * Splits a JSON response into a status code, a message and a payload, then passes the payload to
 * the callback on the main dispatcher in a form chosen by the reified type T. On success the
 * payload goes out as JSONObject, String, Boolean or Any, or else is deserialized with Gson. On
 * failure the code logs, records a parse-error stat with the url and calls onFailed. A blank
 * payload or a Gson error is logged and recorded but never reaches the callback.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend inline fun <reified T : Any> parseCommonConfigResponse(response: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData："+response)
    val jsonObject = JSONObject(response)
    // "status" takes precedence over "code". For {"status":200,"code":1} the code is 200, and with
    // neither key it is 0.
    val errorCode = when {
        jsonObject.has("status") -> jsonObject.optInt("status")
        jsonObject.has("code") -> jsonObject.optInt("code")
        else -> 0
    }
    val errorMsg = if (jsonObject.has("message")) {
        jsonObject.optString("message")
    } else ""
    // The payload comes from "data", then "result", then the whole raw response. optString gives
    // the JSON text of a nested object or array.
    val dataAsAny = if (jsonObject.has("data")) {
        jsonObject.optString("data")
    } else if (jsonObject.has("result")) {
        jsonObject.optString("result")
    } else {
        response
    }
    if (NetCode.isNetOk(errorCode)) {
        when (T::class) {
            JSONObject::class -> {
                // The result is delivered from a second, nested switch to the main dispatcher
                withContext(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(JSONObject(dataAsAny) as T)
                    }
                }
            }
            String::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(dataAsAny as T)
                }
            }
            // Delivers true whatever the payload contains.
            Boolean::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(true as T)
                }
            }
            Any::class -> {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(dataAsAny as T)
                }
            }
            else -> {
                try {
                    // A blank payload, such as "data":"", is never handed to Gson.
                    if (dataAsAny.isNotBlank()) {
                        Gson().fromJson(dataAsAny, T::class.java).let {
                            withContext(Dispatchers.Main) {
                                callback?.onSuccess(it)
                            }
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(
                            url, "请求结果空数据")
                        withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                    }
                } catch (e: JsonSyntaxException) {
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(
                        url, "T Exception:$e")
                    withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                }
            }
        }
    } else if (!NetCode.isNetOk(errorCode)) {
        // onFailed gets the extracted code and message. The message is empty when "message" is
        // absent.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
