/*
 * Parses a JSON response envelope into a status code, message and payload, then delivers the
 * payload to an INetCallback shaped by the reified type T. Each callback call is switched onto the
 * main dispatcher. A status that NetCode.isNetOk accepts leads to onSuccess. Any other status goes
 * through onError, which logs, records a parse-error stat and calls onFailed.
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

suspend inline fun <reified T : Any> onNextParse(str: String, url: String, callback: INetCallback<T>?) {
    MLog.d("ResponseParserData：$str")
    // A body that is not JSON is reported to onFailed as NetCode.JSONException.
    val jsonObject = jsonBodyOrFail(str, url, callback) ?: return
    // "status" wins over "code": for example {"code":200} yields 200. If neither key is present, 0
    // is what NetCode.isNetOk judges.
    val statusCode: Int = if (jsonObject.has("status")) {
        jsonObject.optInt("status")
    } else if (jsonObject.has("code")) {
        jsonObject.optInt("code")
    } else {
        0
    }
    val message: String = if (jsonObject.has("message")) {
        jsonObject.optString("message")
    } else {
        ""
    }
    // Without a "data" or "result" key, the whole body becomes the payload, so a bare object such
    // as {"id":1} is still parsed.
    val data: String = if (jsonObject.has("data")) {
        jsonObject.optString("data")
    } else if (jsonObject.has("result")) {
        jsonObject.optString("result")
    } else {
        str
    }
    if (NetCode.isNetOk(statusCode)) {
        // 成功，解析返回
        when (T::class) {
            JSONObject::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(JSONObject(data) as T)
            }

            String::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(data as T)
            }

            Boolean::class -> withContext(Dispatchers.Main) {
                // A Boolean target always receives true and ignores the payload.
                callback?.onSuccess(true as T)
            }

            Any::class -> withContext(Dispatchers.Main) {
                callback?.onSuccess(data as T)
            }

            else -> {
                try {
                    // On blank data or a Gson exception, the callback gets onFailed.
                    if (!data.isNullOrBlank()) {
                        val itClass = Gson().fromJson(data, T::class.java)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(itClass)
                        }
                    } else {
                        // 防止后台返回空数据的时候导致数转异常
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
    } else if (!NetCode.isNetOk(statusCode)) {
        onError(statusCode, message, url, callback)
    }
}

@PublishedApi
internal suspend inline fun <T : Any> onError(
    errorCode: Int,
    errorMsg: String,
    url: String,
    callback: INetCallback<T>?
) {
    withContext(Dispatchers.Main) {
        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
        callback?.onFailed(errorCode, errorMsg)
    }
}
