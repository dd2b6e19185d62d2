/*
 * Turns the raw string body of a real-name check request into a RealNameShowCheck result or a
 * numeric error, and hands either one to an optional INetCallback. onNext fails at once on a blank
 * body. Otherwise it parses on the IO dispatcher, reads a status code, message and payload from
 * the JSON envelope, and switches to the main thread to deliver success or failure. onError maps
 * stream errors to an HTTP status or to a NetCode entry. Every failure path logs the error and
 * reports it with the request url through MStatNew before it calls onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.RealNameShowCheck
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * The callback may be null; results are then still logged and counted but delivered nowhere. The
 * url only tags log lines and parse-error stats.
 */
class RealNameObserver(
    private val callBack: INetCallback<RealNameShowCheck>?,
    private val url: String
) : Observer<String> {

    /**
     * No Disposable is kept, so this observer never cancels its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(value: String) {
        when {
            // A body that is empty or only whitespace, such as "  ", counts as no data. It fails
            // with the NullDataException code and message, and the callback runs directly on the
            // thread that called onNext rather than on the main thread.
            value.isBlank() -> {
                val code = NetCode.NullDataException
                val errorCode = code.code
                val errorMsg = code
                    .msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                // The same error text is recorded against the url in stats as well as written to
                // the log.
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }

            else -> {
                try {
                    // JSON parsing and Gson work run on the IO dispatcher. Each callback is
                    // switched to Dispatchers.Main, and the return@launch after each success ends
                    // the coroutine so the failure check below is not reached.
                    CoroutineScope(Dispatchers.IO).launch {
                        MLog.d("ResponseParserData：".plus(value))
                        val obj = jsonBodyOrFail(value, url, callBack) ?: return@launch
                        // Status is read from "status" first, then "code", else 0. For example,
                        // {"code":200,"status":1} yields 1 because status wins, and {"msg":"x"}
                        // yields 0. NetCode.isNetOk decides whether that value means success.
                        val code = if (obj.has("status")) obj.optInt("status") else if (obj.has("code")) obj.optInt("code") else 0
                        // Only "message" is read for the text, so a body without that key fails
                        // with an empty message.
                        val msg = if (obj.has("message")) obj.optString("message") else ""
                        // optString returns a nested object or array as its JSON text, so
                        // {"data":{"a":1}} gives the string {"a":1}, ready for Gson below.
                        val data = if (obj.has("data")) obj.optString("data") else if (obj.has("result")) obj.optString("result") else value //没有 data/result 字段时使用原字符串
                        if (NetCode.isNetOk(code)) {
                            val kClass: KClass<*> = RealNameShowCheck::class
                            when (kClass) {
                                JSONObject::class -> {
                                    withContext(Dispatchers.Main) { callBack?.onSuccess(JSONObject(data) as RealNameShowCheck) }
                                    return@launch
                                }
                                String::class -> {

                                    withContext(Dispatchers.Main) { callBack?.onSuccess(data as RealNameShowCheck) }
                                    return@launch
                                }

                                Boolean::class -> {
                                    withContext(Dispatchers.Main) { callBack?.onSuccess(true as RealNameShowCheck) }
                                    return@launch
                                }

                                Any::class -> {
                                    withContext(Dispatchers.Main) { callBack?.onSuccess(data as RealNameShowCheck) }
                                    return@launch
                                }

                                else -> try {
                                    // Gson maps the payload text onto RealNameShowCheck. A blank
                                    // payload is not parsed and is reported as empty data instead.
                                    if (data.isNotBlank()) {
                                        val gsonResponse = Gson().fromJson(
                                            data,
                                            RealNameShowCheck::class.java
                                        )
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(gsonResponse)
                                        }
                                        return@launch
                                    } else {
                                        // The empty-data case is shown through MToast.showDebug,
                                        // written to the log, counted as a parse error for the
                                        // url and sent to onFailed.
                                        MToast.showDebug("空数据")
                                        MLog.e("接口异常--空数据")
                                        MStatNew.hitHttpParseError(url, "请求结果空数据")
                                        withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                    }
                                } catch (e: JsonSyntaxException) {
                                    // A Gson or conversion error in this branch is caught here,
                                    // shown through MToast, logged, counted against the url
                                    // with its exception text and sent to onFailed.
                                    MToast.showDebug("Exception:".plus(e))
                                    MLog.e("接口异常--Exception:".plus(e))
                                    MStatNew.hitHttpParseError(url,"T Exception:$e")
                                    withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                                }
                            }
                        }
                        // When isNetOk rejects the status, the server's own code and message are
                        // passed on unchanged, so {"status":401,"message":"expired"} becomes
                        // onFailed(401, "expired"). Logging and stats also run inside the
                        // main-thread block.
                        if (!NetCode.isNetOk(code)) {
                            withContext(Dispatchers.Main) {
                                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                callBack?.onFailed(code, msg)
                            }
                        }
                    }
                } catch (e: JsonParseException) {
                    MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                    MLog.e("onErrorParse: $e")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                    var code: NetCode
                    val cause: Throwable? = e.cause
                    code = if (cause is NullPointerException) {
                        NetCode.NullPointerException
                    } else if (cause is ConnectException) {
                        NetCode.ConnectException
                    } else if (cause is UnknownHostException) {
                        NetCode.UnknownHostException
                    } else if (cause is InterruptedException) {
                        NetCode.InterruptedException
                    } else if (cause is SocketTimeoutException) {
                        NetCode.SocketTimeoutException
                    } else if (cause is JsonSyntaxException) {
                        NetCode.JsonSyntaxException
                    } else if (cause is JsonParseException) {
                        NetCode.JsonParseException
                    } else if (cause is JSONException) {
                        NetCode.JSONException
                    } else {
                        NetCode.Default
                    }
                    val errorCode = code.code
                    val errorMsg = code.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)

                } catch (e: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$e")
                    MLog.e("onErrorParse: $e")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                    var code: NetCode
                    val cause: Throwable? = e.cause
                    code = if (cause is NullPointerException) {
                        NetCode.NullPointerException
                    } else if (cause is ConnectException) {
                        NetCode.ConnectException
                    } else if (cause is UnknownHostException) {
                        NetCode.UnknownHostException
                    } else if (cause is InterruptedException) {
                        NetCode.InterruptedException
                    } else if (cause is SocketTimeoutException) {
                        NetCode.SocketTimeoutException
                    } else if (cause is JsonSyntaxException) {
                        NetCode.JsonSyntaxException
                    } else if (cause is JsonParseException) {
                        NetCode.JsonParseException
                    } else if (cause is JSONException) {
                        NetCode.JSONException
                    } else {
                        NetCode.Default
                    }
                    val errorCode = code.code
                    val errorMsg = code.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } catch (e: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$e")
                    MLog.e("onErrorParse: $e")
                    MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                    if (e is HttpException) {
                        MLog.e(
                            "HttpException: " + e.code()
                        )
                        val errorCode = e.code()
                        val errorMsg = e.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    } else {
                        var code: NetCode
                        val cause: Throwable? = e.cause
                        code = if (cause is NullPointerException) {
                            NetCode.NullPointerException
                        } else if (cause is ConnectException) {
                            NetCode.ConnectException
                        } else if (cause is UnknownHostException) {
                            NetCode.UnknownHostException
                        } else if (cause is InterruptedException) {
                            NetCode.InterruptedException
                        } else if (cause is SocketTimeoutException) {
                            NetCode.SocketTimeoutException
                        } else if (cause is JsonSyntaxException) {
                            NetCode.JsonSyntaxException
                        } else if (cause is JsonParseException) {
                            NetCode.JsonParseException
                        } else if (cause is JSONException) {
                            NetCode.JSONException
                        } else {
                            NetCode.Default
                        }
                        val errorCode = code.code
                        val errorMsg = code.msg
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Handles errors raised by the upstream stream itself, such as transport failures or an HTTP
     * error status, instead of a body.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // For a Retrofit HttpException the HTTP status becomes the error code, so a 404 response
        // gives errorCode 404. The exception message is used, with the fixed server-error text
        // when the message is null.
        if (e is HttpException) {
            MLog.e(
                "HttpException: " + e.code()
            )
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            var code: NetCode
            // Only the cause is inspected, not e itself. An exception wrapping a
            // SocketTimeoutException maps to NetCode.SocketTimeoutException, while a bare
            // SocketTimeoutException with no cause falls to NetCode.Default. The checks run in
            // this order, and the first match wins.
            val cause: Throwable? = e.cause
            code = if (cause is NullPointerException) {
                NetCode.NullPointerException
            } else if (cause is ConnectException) {
                NetCode.ConnectException
            } else if (cause is UnknownHostException) {
                NetCode.UnknownHostException
            } else if (cause is InterruptedException) {
                NetCode.InterruptedException
            } else if (cause is SocketTimeoutException) {
                NetCode.SocketTimeoutException
            } else if (cause is JsonSyntaxException) {
                NetCode.JsonSyntaxException
            } else if (cause is JsonParseException) {
                NetCode.JsonParseException
            } else if (cause is JSONException) {
                NetCode.JSONException
            } else {
                NetCode.Default
            }
            val errorCode = code.code
            val errorMsg = code.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // Unlike the success path, onError calls the callback on whatever thread the stream
            // delivers errors on; there is no switch to Main here.
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Nothing happens on completion, because every result, success or failure, has already been
     * delivered from onNext or onError.
     */
    override fun onComplete() {}

}
