/*
 * Parses a JSON response body into a status code, message and payload, then sends the payload to
 * one of the onNext helpers on the main dispatcher, chosen by the reified type T. Codes that are
 * not a success go to onNextFailed. Any other T is decoded with Gson. A blank or undecodable
 * payload is logged, reported and sent to onFailed.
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

internal suspend inline fun <reified T> parseGetResponse(
    response: String,
    url: String,
    callback: INetCallback<T>?,
) {
    MLog.d("ResponseParserData：$response")
    // Throws on a body that is not a JSON object, and nothing here catches that.
    val json = JSONObject(response)

    // "status" wins over "code"; if neither key is present, the code is 0.
    val code = when {
        json.has("status") -> json.optInt("status")
        json.has("code") -> json.optInt("code")
        else -> 0
    }
    val msg = if (json.has("message")) json.optString("message") else ""
    // "data" wins over "result", and with neither the whole body is the payload; optString turns a
    // nested object into its JSON text, so {"code":1,"data":{"id":2}} yields {"id":2}.
    val data = when {
        json.has("data") -> json.optString("data")
        json.has("result") -> json.optString("result")
        else -> response
    }

    if (NetCode.isNetOk(code)) {
        // Deliver the payload in the form the callback expects
        when (T::class) {
            JSONObject::class -> withContext(Dispatchers.Main) {
                onNextParse(callback, data)
            }
            String::class -> withContext(Dispatchers.Main) {
                onNextStringSuccess(callback, data)
            }
            Boolean::class -> withContext(Dispatchers.Main) {
                onNextBooleanSuccess(callback)
            }
            Any::class -> withContext(Dispatchers.Main) {
                onNextStringSuccessAlt(callback, data)
            }
            else -> try {
                if (!data.isBlank()) {
                    // Decoding runs on the caller's dispatcher, and only the callback call moves
                    // to Main.
                    val result = Gson().fromJson(data, T::class.java)
                    withContext(Dispatchers.Main) {
                        onNextResultSuccess(callback, result)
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
    } else if (!NetCode.isNetOk(code)) {
        withContext(Dispatchers.Main) {
            onNextFailed(code, msg!!, callback, url)
        }
    }
}
