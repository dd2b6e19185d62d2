/*
 * Parses a JSON response string on a background coroutine and hands the payload to an INetCallback
 * on the main thread. The status code, message and payload are each read from the first key that
 * is present. A success status delivers the payload in a form chosen by the reified type T. A
 * failed status logs the error, reports it through MStatNew and calls onFailed.
 */
package com.velvidex.base.business.base.net.parser

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.request.jsonBodyOrFail
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ResponseParser {
    /**
     * Each call starts its own coroutine scope, so the returned Job is the only handle for
     * cancelling it. A body or JSONObject payload that is not a JSON object goes to onFailed as
     * NetCode.JSONException; any other throw is only logged by the handler.
     */
    inline fun <reified T> onNextParse(response: String, url: String, callback: INetCallback<T>?) =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            MLog.d("${throwable.message}")
        }).launch {
            MLog.d("ResponseParserData：$response")
            val jsonObject = jsonBodyOrFail(response, url, callback) ?: return@launch
            // "status" takes precedence over "code", and a response with neither is treated as
            // status 0.
            val status = when {
                jsonObject.has("status") -> jsonObject.optInt("status")
                jsonObject.has("code") -> jsonObject.optInt("code")
                else -> 0
            }
            val errorMsg = when {
                jsonObject.has("message") -> jsonObject.optString("message")
                else -> ""
            }
            // Payload is taken from "data", then "result", else the whole response
            val dataResult = when {
                // optString turns a nested object into its JSON text, so {"data":{"a":1}} yields
                // {"a":1} for later parsing.
                jsonObject.has("data") -> jsonObject.optString("data")
                jsonObject.has("result") -> jsonObject.optString("result")
                else -> response
            }
            when {
                NetCode.isNetOk(status) -> {
                    // T is reified, so this branch runs on the actual class the caller asked for.
                    when (T::class) {
                        JSONObject::class -> withContext(Dispatchers.Main) {
                            withContext(Dispatchers.Main) {
                                jsonBodyOrFail(dataResult, url, callback)?.let { callback?.onSuccess(it as T) }
                            }
                        }
                        String::class -> withContext(Dispatchers.Main) {
                            callback?.onSuccess(dataResult as T)
                        }
                        Boolean::class -> withContext(Dispatchers.Main) {
                            // A Boolean callback gets true on any success status, whatever the
                            // payload holds.
                            callback?.onSuccess(true as T)
                        }
                        Any::class -> withContext(Dispatchers.Main) {
                            callback?.onSuccess(dataResult as T)
                        }
                        else -> {
                            try {
                                // A blank payload and a parse failure below are reported and sent
                                // to onFailed.
                                if (dataResult.isBlank()) {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(url, "请求结果空数据")
                                    withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                } else {
                                    val result = Gson().fromJson(dataResult, T::class.java)
                                    withContext(Dispatchers.Main) {
                                        callback?.onSuccess(result)
                                    }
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
                !NetCode.isNetOk(status) -> withContext(Dispatchers.Main) {
                    MLog.e("网络请求失败 errorCode=$status errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(
                        url,
                        "onError errorCode=$status errorMsg=$errorMsg"
                    )
                    // errorMsg is the empty string when the response had no "message" key.
                    callback?.onFailed(status, errorMsg)
                }
            }
        }
}
