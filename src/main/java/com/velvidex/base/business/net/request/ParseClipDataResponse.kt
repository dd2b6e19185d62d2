/*
 * Turns a JSON response body into a ClipVideoData result and hands it to an optional callback on
 * the main dispatcher. The numeric status decides the path: on success the payload is decoded with
 * Gson and passed to onSuccess, otherwise onFailed gets the code and message. Payload parse problems
 * are logged, shown as debug toasts and reported to MStatNew with the url; a body that is not a JSON
 * object goes to onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.reflect.KClass

suspend fun parseClipDataResponse(
    response: String, url: String, callback: INetCallback<ClipVideoData>?
) {
    MLog.d("ResponseParserData：${response}")
    val jsonObject = jsonBodyOrFail(response, url, callback) ?: return

    // "status" wins over "code" when both exist, so {"status":1,"code":200} yields 1; with neither
    // key the code is 0.
    val errorCode = when { jsonObject.has("status") -> jsonObject.optInt("status"); jsonObject.has("code") -> jsonObject.optInt("code"); else -> 0 }
    val error = when { jsonObject.has("message") -> jsonObject.optString("message") else -> "" }
    // The payload comes from "data", else "result", else the whole response text, so a body
    // without a wrapper is decoded as itself.
    val data = when { jsonObject.has("data") -> jsonObject.optString("data")!!; jsonObject.has("result") -> jsonObject.optString("result")!!;
        else -> response
    }

    if (NetCode.isNetOk(errorCode)) {
        // Delivery depends on the expected result type
        val resultClass: KClass<*> = ClipVideoData::class
        when (resultClass) {
            JSONObject::class -> withContext(Dispatchers.Main) { callback?.onSuccess(JSONObject(data) as ClipVideoData) }
            String::class -> withContext(Dispatchers.Main) { callback?.onSuccess(data as ClipVideoData) }
            Boolean::class -> withContext(Dispatchers.Main) { callback?.onSuccess(true as ClipVideoData) }
            Any::class -> withContext(Dispatchers.Main) { callback?.onSuccess(data as ClipVideoData) }
            else -> try {
                // A blank payload or a Gson failure goes to onFailed.
                if (data.isNotBlank()) {
                    val result = Gson().fromJson(data, ClipVideoData::class.java)
                    withContext(Dispatchers.Main) { callback?.onSuccess(result) }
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

    // The message defaults to an empty string when the body has no "message" key.
    if (!NetCode.isNetOk(errorCode)) {
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$error url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$error")
            callback?.onFailed(errorCode, error)
        }
    }
}
