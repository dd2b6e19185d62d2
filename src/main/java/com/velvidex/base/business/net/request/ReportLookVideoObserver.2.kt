/*
 * Receives the raw response text of a request as an RxJava Observer and turns it into an AdReward
 * result or a failure code for an INetCallback. Blank text fails at once with NullDataException.
 * Otherwise onNext launches a coroutine on Dispatchers.IO that reads the status, message and
 * payload from the JSON envelope, builds the AdReward with Gson, and hands success or a server
 * error to the callback on Dispatchers.Main. Transport errors arrive in onError, which maps an
 * HttpException to its HTTP code and maps any other throwable, by its cause, to a NetCode.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * callBack may be null, and every call on it is null-safe, so in that case results are only logged
 * and reported to MStatNew. requestUrl is used only to tag log lines and parse-error statistics.
 */
class ReportLookVideoObserver(private val callBack: INetCallback<AdReward>?, private val requestUrl: String) :Observer<String> {
    /**
     * The Disposable is not kept, so nothing in this observer cancels the upstream.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        // A blank body fails synchronously on the thread delivering onNext, before any coroutine
        // is started, with the code and message of NetCode.NullDataException.
        if (value.isBlank()) {
            val code = NetCode.NullDataException
            val errorCode = code.code
            val errorMsg = code.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
            return
        }
        // The parse runs in a new CoroutineScope on Dispatchers.IO, so onNext returns before the
        // body is parsed. A body that is not a JSON object fails inside it with
        // NetCode.JSONException; the catches below only see what launch itself throws.
        try {
            //创建
            CoroutineScope(Dispatchers.IO).launch {
                // JSONObject(value) requires the whole body to be a JSON object; an array or plain
                // text makes the constructor throw JSONException.
                MLog.d("ResponseParserData：$value")
                //解析该数据
                val mJsonObject = jsonBodyOrFail(value, requestUrl, callBack) ?: return@launch
                //1.先获取status 和 msg
                val status = when {
                    // The status comes from "status", else "code", else 0, and optInt yields 0 for
                    // a value that is not a number. Example:
                    // {"code":200,"message":"ok","data":{...}} gives status 200 and message "ok".
                    mJsonObject.has("status") -> mJsonObject.optInt("status")
                    mJsonObject.has("code") -> mJsonObject.optInt("code")
                    else -> 0
                }
                val message = when {
                    mJsonObject.has("message") -> mJsonObject.optString("message")
                    else -> ""
                }
                //2.解析 data
                val data: String = when {
                    // The payload is "data", else "result", else the whole body. optString returns
                    // the JSON text of an object value, so in the example above data becomes the
                    // text of the inner object that Gson reads next.
                    mJsonObject.has("data") -> mJsonObject.optString("data")
                    mJsonObject.has("result") -> mJsonObject.optString("result")
                    else -> value
                }

                // 1. 首先判断status 是否为成功码
                if (NetCode.isNetOk(status)) {
                    // 2. 现在已经请求成功了，但是这里我们要考虑这里是否需要解析下数据再返回
                    // 例如 { "code": xxxx, "message":"xxx", "data":{ } 这种格式的数据就需要我们解析再返回全是的data数据
                    when (AdReward::class) {
                        JSONObject::class -> {
                            // 如果要求返回JsonObject类型，把data转成JSONObject返回
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(data) as AdReward)
                            }
                            return@launch
                        }
                        String::class -> {
                            // 如果要求返回String类型，直接把data返回原始值
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data as AdReward)
                            }
                            return@launch
                        }
                        Boolean::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(true as AdReward)
                            }
                            return@launch
                        }
                        Any::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data as AdReward)
                            }
                            return@launch
                        }
                    }
                    // 3.再将data数据解析成对应的实体类
                    try {
                        // A blank payload, such as "data":"", shows a debug toast, logs, records a
                        // parse error and goes to onFailed, as does a Gson failure below.
                        if (data.isNotBlank()) {
                            // Gson maps the payload fields onto AdReward. A payload it cannot read
                            // throws, and the catch below turns that into a debug toast, a log
                            // line and a parse-error stat.
                            val result = Gson().fromJson(data, AdReward::class.java)
                            // 切换代码到主线程
                            withContext(Dispatchers.Main) {
                                // A parsed result is always delivered to the callback on the main
                                // thread.
                                callBack?.onSuccess(result)
                            }
                        } else {
                            MToast.showDebug("空数据")
                            MLog.e("接口异常--空数据")
                            MStatNew.hitHttpParseError(requestUrl, "请求结果空数据")
                            withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                        }

                    } catch (e: JsonSyntaxException) {
                        MToast.showDebug("Exception:${e}")
                        MLog.e("接口异常--Exception:${e}")
                        MStatNew.hitHttpParseError(requestUrl, "T Exception:${e}")
                        withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                    }
                    // Returning here keeps a successful status from reaching the failure branch.
                    return@launch
                }

                // 接口返回错误码
                // 4. 其他状态均为失败
                if (!NetCode.isNetOk(status)) {
                    // 请求失败，错误码为 status
                    withContext(Dispatchers.Main) {
                        // A status that NetCode.isNetOk rejects is passed through as the error
                        // code together with the server message, which is empty when the body has
                        // no "message". This branch also runs on the main thread.
                        MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$requestUrl")
                        MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$status errorMsg=$message")
                        callBack?.onFailed(status, message)
                    }
                    return@launch
                }
            }

        } catch (e: JsonParseException) {
            MStatNew.hitHttpParseError(requestUrl, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
            // The NetCode is chosen from e.cause, not from e itself. A JsonParseException caused
            // by a SocketTimeoutException maps to NetCode.SocketTimeoutException, and one without
            // a cause maps to NetCode.Default.
            val netCode: NetCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // Unlike the coroutine branch, callbacks from these catch blocks run on the thread
            // that delivered onNext.
            callBack?.onFailed(errorCode, errorMsg)

        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(requestUrl, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
            val netCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(requestUrl, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
            // An HttpException reports its HTTP status code directly, with the exception message,
            // or 服务端异常 when that message is null.
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
                MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                val netCode = when (e.cause) {
                    is NullPointerException -> NetCode.NullPointerException
                    is ConnectException -> NetCode.ConnectException
                    is UnknownHostException -> NetCode.UnknownHostException
                    is InterruptedException -> NetCode.InterruptedException
                    is SocketTimeoutException -> NetCode.SocketTimeoutException
                    is JsonSyntaxException -> NetCode.JsonSyntaxException
                    is JsonParseException -> NetCode.JsonParseException
                    is JSONException -> NetCode.JSONException
                    else -> NetCode.Default
                }
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
                MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Upstream errors such as network or HTTP failures arrive here and are reported on the
     * delivering thread, without switching to Dispatchers.Main.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(requestUrl, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            // For example, a 404 response yields errorCode 404 and the exception's message.
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Other throwables are classified by their cause, so a throwable wrapping a
            // ConnectException gives NetCode.ConnectException.
            val netCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$requestUrl")
            MStatNew.hitHttpParseError(requestUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Nothing happens on completion; every outcome is delivered from onNext or onError.
     */
    override fun onComplete() {
    }
}
