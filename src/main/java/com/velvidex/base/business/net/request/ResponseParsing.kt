/*
 * Parses a JSON response body, reads a status code, message and payload from alternative keys, and
 * passes the payload to the callback on the main dispatcher when NetCode accepts the code.
 * Otherwise it logs the failure, records a parse-error stat under the url and calls onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun parseResponse(
    response: String,
    url: String,
    callback: INetCallback<String>?,
) {
    MLog.d("ResponseParserData：$response")
    // The JSONObject constructor throws JSONException for text that is not a JSON object; that is
    // reported to onFailed as NetCode.JSONException.
    val jsonObject = jsonBodyOrFail(response, url, callback) ?: return
    // A "status" key wins over "code"; for example {"code":200} yields 200, and a body with
    // neither key yields 0, which then goes through NetCode.isNetOk.
    val errorCode = if (jsonObject.has("status")) {
        jsonObject.optInt("status")
    } else if (jsonObject.has("code")) {
        jsonObject.optInt("code")
    } else {
        0
    }

    val errorMsg = if (jsonObject.has("message")) {
        jsonObject.optString("message")
    } else {
        ""
    }

    // "data" wins over "result"; optString turns a nested object into its JSON text, and with
    // neither key the whole body becomes the payload.
    val responseData = if (jsonObject.has("data")) {
        jsonObject.optString("data")
    } else if (jsonObject.has("result")) {
        jsonObject.optString("result")
    } else {
        response
    }

    if (NetCode.isNetOk(errorCode)) {
        // The expected result type decides how the data is delivered to the callback
        val javaType = String::class
        if (javaType == JSONObject::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(JSONObject(responseData) as String)
            }
        } else if (javaType == String::class) {
            // The callback runs on Dispatchers.Main, and the caller resumes in its own context
            // afterwards.
            withContext(Dispatchers.Main) {
                callback?.onSuccess(responseData)
            }
        } else if (javaType == Boolean::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(true as String)
            }
        } else if (javaType == Any::class) {
            withContext(Dispatchers.Main) {
                callback?.onSuccess(responseData)
            }
        } else {
            try {
                // A blank payload is only logged and counted, so the callback gets neither
                // onSuccess nor onFailed.
                if (responseData.isNotBlank()) {
                    val obj = Gson().fromJson(responseData, javaType.java)
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(obj)
                    }
                } else {
                    MToast.showDebug("空数据")
                    MLog.e("接口异常--空数据")
                    MStatNew.hitHttpParseError(url, "请求结果空数据")
                }
            } catch (e: Exception) {
                MToast.showDebug("Exception:$e")
                MLog.e("接口异常--Exception:$e")
                MStatNew.hitHttpParseError(url, "T Exception:$e")
            }
        }
    } else {
        // errorMsg is empty here when the body had no "message" key.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
