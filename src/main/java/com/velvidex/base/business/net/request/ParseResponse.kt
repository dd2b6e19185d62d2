/*
 * Turns a raw register response string into a callback result by reading a status code, a message
 * and a payload from the JSON envelope. If the code passes NetCode.isNetOk, the payload is parsed
 * into UserRegister with Gson; otherwise the code and message are sent to onFailed. Callback calls
 * are switched to Dispatchers.Main, so the caller can run this on a background dispatcher. Parse
 * problems on the success path are logged, shown as a debug toast and recorded with
 * hitHttpParseError, and the callback is not called.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * Parses a register response and delivers the result to the callback on the main thread.
 */
suspend fun parseResponse(
    response: String,
    url: String,
    callback: INetCallback<UserRegister>?
) {
    MLog.d("ResponseParserData：$response")
    // Input that is malformed or not a JSON object throws here, before the later try, so the
    // exception goes to the caller and no callback runs.
    val json: JSONObject = JSONObject(response)
    // status is used over code when both are present, and the code is 0 when neither key exists;
    // for example, {"code":200} gives 200.
    val errorCode: Int = when {
        json.has("status") -> json.optInt("status")
        json.has("code") -> json.optInt("code")
        else -> 0
    }
    val errorMsg: String = when {
        json.has("message") -> json.optString("message")
        else -> ""
    }
    //如果json里获取不到DATA 直接返回相应文本
    val data: String = when {
        // data is used over result, and optString returns a nested object as its JSON text for
        // Gson to parse below; with neither key, the whole response becomes the payload.
        json.has("data") -> json.optString("data")
        json.has("result") -> json.optString("result")
        else -> response
    }
    // A response with no status or code key still goes through this check with the value 0.
    if (NetCode.isNetOk(errorCode)) {
        val type: KClass<*> = UserRegister::class
        //如果类型是JSONObject 直接返回相应data,onSuccess()
        if (type == JSONObject::class) {
            withContext(Dispatchers.Main) {
                callback?.apply {
                    onSuccess(data as UserRegister?)
                }
            }
            return
        }
        //如果类型是字符串 直接返回相应data,onSuccess()
        if (type == String::class) {
            withContext(Dispatchers.Main) {
                callback?.apply {
                    onSuccess(data as UserRegister?)
                }
            }
            return
        }

        //如果类型是boolean 直接返回true,onSuccess()
        if (type == Boolean::class) {
            withContext(Dispatchers.Main) {
                callback?.apply {
                    onSuccess(true as UserRegister)
                }
            }
            return
        }

        //如果类型是any 直接返回相应data,onSuccess()
        if (type == Any::class) {
            withContext(Dispatchers.Main) {
                callback?.apply {
                    onSuccess(data as UserRegister)
                }
            }
            return
        }

        try {
            val buf = data
            // A blank payload, such as "data":"", is logged, recorded and sent to onFailed.
            if (!buf.isBlank()) {
                val ret = Gson().fromJson(buf, UserRegister::class.java)
                withContext(Dispatchers.Main) {
                    callback?.apply { onSuccess(ret) }
                }
            } else {
                MToast.showDebug("空数据")
                MLog.e("接口异常--空数据")
                MStatNew.hitHttpParseError(url, "请求结果空数据")
                withContext(Dispatchers.Main) { callback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
            }
        } catch (e: JsonSyntaxException) {
            MToast.showDebug("Exception:${e}")
            MLog.e("接口异常--Exception:${e}")
            MStatNew.hitHttpParseError(url, "T Exception:${e}")
            withContext(Dispatchers.Main) { callback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
        }
    } else {
        // The failure log and the stat run on the main thread before onFailed, and a missing
        // message is passed as an empty string.
        withContext(Dispatchers.Main) {
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }
}
