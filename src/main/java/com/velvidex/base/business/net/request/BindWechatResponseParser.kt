/*
 * Turns the raw JSON body of a bind-WeChat request into a callback result. It reads a status code,
 * a message and a payload from the response envelope. On an OK code it parses the payload into
 * BindWechat with Gson and hands it to onSuccess on the main dispatcher. Any other code is logged,
 * counted as a parse error and passed to onFailed. It must run inside a coroutine, and parsing
 * happens on the caller's dispatcher.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.BindWechat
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
 * 绑定微信接口响应处理
 */
internal suspend fun parseBindWechatResponse(
    jsonString: String,
    requestUrl: String,
    netCallback: INetCallback<BindWechat>?
) {
    MLog.d("ResponseParserData：$jsonString")

    // Malformed JSON throws here, outside the try below, so the exception reaches the caller and
    // no callback fires.
    val jsonObject = JSONObject(jsonString)
    // "status" wins over "code", and 0 is used when neither key exists. So {"code":200} yields 200
    // and {} yields 0.
    val errorCode =
        if (jsonObject.has("status")) jsonObject.optInt("status") else if (jsonObject.has("code")) jsonObject.optInt(
            "code"
        ) else 0
    val errorMsg =
        if (jsonObject.has("message")) jsonObject.optString("message") else ""
    // "data" wins over "result". With neither key, the whole body counts as the payload, so a flat
    // object like {"x":1} is parsed straight into BindWechat.
    val data =
        if (jsonObject.has("data")) jsonObject.optString("data") else if (jsonObject.has("result")) jsonObject.optString(
            "result"
        ) else jsonString
    if (NetCode.isNetOk(errorCode)) {
        // 按数据类型分发，非特殊类型时用 Gson 解析
        val dataClass: KClass<*> = BindWechat::class
        if (dataClass == JSONObject::class) {
            withContext(Dispatchers.Main) {
                withContext(Dispatchers.Main) {
                    netCallback?.onSuccess(JSONObject(data) as BindWechat)
                }
            }
        } else if (dataClass == String::class) {
            withContext(Dispatchers.Main) {
                netCallback?.onSuccess(data as BindWechat)
            }
        } else if (dataClass == Boolean::class) {
            withContext(Dispatchers.Main) {
                netCallback?.onSuccess(true as BindWechat)
            }
        } else if (dataClass == Any::class) {
            withContext(Dispatchers.Main) {
                netCallback?.onSuccess(data as BindWechat)
            }
        } else {
            // A blank payload or a Gson exception logs, records a stat and goes to onFailed.
            try {
                if (data.isNotBlank()) {
                    val dataEntity = Gson().fromJson(data, BindWechat::class.java)
                    //成功回调，切换到UI线程执行
                    withContext(Dispatchers.Main) {
                        netCallback?.onSuccess(dataEntity)
                    }
                } else {
                    //异常---空数据
                    MToast.showDebug("空数据")
                    MLog.e("接口异常--空数据")
                    MStatNew.hitHttpParseError(requestUrl, "请求结果空数据")
                    withContext(Dispatchers.Main) { netCallback?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                }
            } catch (e: JsonSyntaxException) {
                MToast.showDebug("Exception:$e")
                MLog.e("接口异常--Exception:$e")
                MStatNew.hitHttpParseError(requestUrl, "T Exception:$e")
                withContext(Dispatchers.Main) { netCallback?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
            }
        }
    } else if (!NetCode.isNetOk(errorCode)) {
        //失败回调，切换到UI线程执行
        withContext(Dispatchers.Main) {
            // The log, the stat and onFailed all run on the main dispatcher.
            val error = "网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl"
            MLog.e(error)
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            netCallback?.onFailed(errorCode, errorMsg)
        }
    }
}
