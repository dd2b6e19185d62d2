/*
 * Turns a raw JSON response envelope into a typed result and hands it to an optional callback on
 * the main dispatcher. It reads a code and message from the envelope and picks the payload from
 * "data", "result" or the whole string. The reified type T then decides how that payload is
 * converted. Codes that NetCode.isNetOk accepts reach onSuccess; other codes are logged, reported
 * to stats and passed to onFailed. A blank payload or a parse exception in the Gson branch is only
 * logged and reported, so the callback gets neither call.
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

suspend inline fun <reified T> onNextParse(
    jsonStrOrigin: String,
    url: String,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$jsonStrOrigin")
    val objectOrigin = jsonBodyOrFail(jsonStrOrigin, url, callback) ?: return
    // "status" wins over "code" when both are present; if neither is present the code is 0, which
    // isNetOk then judges like any other code.
    val code = when {
        objectOrigin.has("status") -> objectOrigin.optInt("status")
        objectOrigin.has("code") -> objectOrigin.optInt("code")
        else -> 0
    }
    val message = if (objectOrigin.has("message")) objectOrigin.optString("message") else ""

    // For {"code":0,"data":{"id":1}} the payload is the string {"id":1}; with neither key the
    // whole envelope is used.
    val jsonStrData = when {
        objectOrigin.has("data") -> objectOrigin.optString("data")
        objectOrigin.has("result") -> objectOrigin.optString("result")
        else -> jsonStrOrigin
    }
    if (NetCode.isNetOk(code)) {
        when (T::class) {
            JSONObject::class -> {
                withContext(Dispatchers.Main){
                    callback?.onSuccess(JSONObject(jsonStrData) as T)
                }
            }
            String::class -> {
                withContext(Dispatchers.Main){
                    callback?.onSuccess(jsonStrData as T)
                }
            }
            // A Boolean result is always true on success and the payload is never read.
            Boolean::class -> {
                withContext(Dispatchers.Main){
                    callback?.onSuccess(true as T)
                }
            }
            Any::class -> {
                withContext(Dispatchers.Main){
                    callback?.onSuccess(jsonStrData as T)
                }
            }
            else -> {
                try {
                    if (jsonStrData.isNotBlank()) {
                        // Gson is given T::class.java, so any type arguments of T are not passed
                        // to it.
                        val data: T = Gson().fromJson<T>(
                            jsonStrData,
                            T::class.java
                        )
                        withContext(Dispatchers.Main){
                            callback?.onSuccess(data)
                        }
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
    } else { // 请求失败
        withContext(Dispatchers.Main){
            MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
            callback?.onFailed(code, message)
        }
    }
}
