/*
 * Adapts an RxJava `String` stream from a network call into `INetCallback<String>` results. A
 * non-blank body is parsed on `Dispatchers.IO` as a JSON envelope: status from `status` or `code`,
 * text from `message`, and payload from `data` or `result`. Success and server-side failure are
 * delivered on `Dispatchers.Main`. Blank bodies, caught exceptions and stream errors are logged
 * with `MLog`, reported through `MStatNew.hitHttpParseError` with the `url`, and turned into a
 * `NetCode` code and message for `onFailed`. The observer keeps no state besides `callBack` and
 * `url`, and every delivery uses a safe call, so a null callback only suppresses delivery.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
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
 * `url` is used only for logging and stat reports, never for the request itself; `callBack`
 * receives exactly the payload string or an error code plus message.
 */
class LockOneResponseObserver(
    private val callBack: INetCallback<String>?,
    private val url: String,
) : Observer<String> {
    /**
     * The disposable is not stored, so this observer cannot cancel the upstream request; lifetime
     * is left to whoever subscribed it.
     */
    override fun onSubscribe(disposable: Disposable) {

    }

    /**
     * Each emitted body is handled on its own, and the blank check runs synchronously on the
     * emitting thread before any coroutine starts.
     */
    override fun onNext(value: String) {
        // An empty or whitespace-only body skips parsing entirely and fails at once with
        // `NetCode.NullDataException`, on the thread that called `onNext` rather than on Main.
        if (value.isBlank()) {
            val netCode = NetCode.NullDataException
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=$errorCode errorMsg=$errorMsg"
            )
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            try {
                // 在IO线程解析，结果切回主线程回调
                CoroutineScope(Dispatchers.IO).launch {
                    // Everything from here runs inside the IO coroutine, so the callbacks below
                    // must switch back with `withContext(Dispatchers.Main)`.
                    MLog.d("ResponseParserData：$value")
                    val obj = try {
                        JSONObject(value)
                    } catch (e: JSONException) {
                        val netCode = NetCode.JSONException
                        val errorCode = netCode.code
                        val errorMsg = netCode.msg
                        MLog.e("onErrorParse: $e")
                        MStatNew.hitHttpParseError(url, "JSONException:$e")
                        withContext(Dispatchers.Main) {
                            MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
                            MStatNew.hitHttpParseError(
                                url,
                                "onError errorCode=$errorCode errorMsg=$errorMsg"
                            )
                            callBack?.onFailed(errorCode, errorMsg)
                        }
                        return@launch
                    }
                    // `status` takes precedence over `code`, and a body with neither yields 0,
                    // which `NetCode.isNetOk` then judges. For example, `{"code":200,"status":1}`
                    // gives status 1.
                    val status = if (obj.has("status")) {
                        obj.optInt("status")
                    } else if (obj.has("code")) {
                        obj.optInt("code")
                    } else {
                        0
                    }
                    // A missing `message` becomes an empty string, and that empty string is what
                    // `onFailed` receives on a failed status.
                    val message = if (obj.has("message")) {
                        obj.optString("message")
                    } else {
                        ""
                    }
                    // `data` beats `result`, and if both are absent the whole raw body is the
                    // payload. `optString` on a nested object returns its JSON text, so
                    // `{"data":{"a":1}}` yields the string `{"a":1}`.
                    val data = if (obj.has("data")) {
                        obj.optString("data")
                    } else if (obj.has("result")) {
                        obj.optString("result")
                    } else {
                        value
                    }

                    // Only an OK status reaches the typed delivery checks; a failed status skips
                    // them and goes straight to the block below.
                    if (NetCode.isNetOk(status)) {
                        if (String::class == JSONObject::class) {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(data) as String)
                            }
                            return@launch
                        }

                        // String直接返回
                        if (String::class == String::class) {
                            // The payload string is handed over unchanged on the main thread, and
                            // `return@launch` ends the coroutine so the failure block below never
                            // runs for it.
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data)
                            }
                            return@launch
                        }

                        if (String::class == Boolean::class) {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(true as String)
                            }
                            return@launch
                        }

                        if (String::class == Any::class) {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data)
                            }
                            return@launch
                        }

                        try {
                            if (data.isNotBlank()) {
                                val info = Gson().fromJson(data, String::class.java)
                                withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(info)
                                }
                                return@launch
                            } else {
                                MToast.showDebug("空数据")
                                MLog.e("接口异常--空数据")
                                MStatNew.hitHttpParseError("$url", "请求结果空数据")
                            }
                        } catch (e: Exception) {
                            MToast.showDebug("Exception:$e")
                            MLog.e("接口异常--Exception:$e")
                            MStatNew.hitHttpParseError("$url", "T Exception:$e")
                        }
                    }

                    // On a non-OK status the server's own status and message are passed through,
                    // not a `NetCode` value. For example, `{"status":500,"message":"x"}` leads to
                    // `onFailed(500, "x")` on Main.
                    if (!NetCode.isNetOk(status)) {
                        withContext(Dispatchers.Main) {
                            MLog.e("网络请求失败 errorCode=" + status + " errorMsg=" + message + " url=" + url)
                            MStatNew.hitHttpParseError(
                                url,
                                "onError errorCode=$status errorMsg=$message"
                            )
                            callBack?.onFailed(status, message)
                        }
                        return@launch
                    }
                }
            } catch (e: JsonParseException) {
                // Each failure is reported twice to `MStatNew` with the raw exception text before
                // the final coded report. Only the exception's `cause` is classified, and a null
                // or unlisted cause keeps `NetCode.Default`.
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    url,
                    "onErrorParse: $e"
                )
                var netCode: NetCode = NetCode.Default
                val cause = e.cause
                if (cause is NullPointerException) {
                    netCode = NetCode.NullPointerException
                } else if (cause is ConnectException) {
                    netCode = NetCode.ConnectException
                } else if (cause is UnknownHostException) {
                    netCode = NetCode.UnknownHostException
                } else if (cause is InterruptedException) {
                    netCode = NetCode.InterruptedException
                } else if (cause is SocketTimeoutException) {
                    netCode = NetCode.SocketTimeoutException
                } else if (cause is JsonSyntaxException) {
                    netCode = NetCode.JsonSyntaxException
                } else if (cause is JsonParseException) {
                    netCode = NetCode.JsonParseException
                } else if (cause is JSONException) {
                    netCode = NetCode.JSONException
                }

                val errorCode = netCode.code
                val errorMsg = netCode.msg

                MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
                MStatNew.hitHttpParseError(
                    "$url",
                    "onError errorCode=$errorCode errorMsg=$errorMsg"
                )

                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: JSONException) {
                // This block applies the same cause-to-`NetCode` mapping as the
                // `JsonParseException` handler, so a `JSONException` whose cause is
                // `UnknownHostException` is reported as `NetCode.UnknownHostException`.
                MStatNew.hitHttpParseError("$url", "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    "$url",
                    "onErrorParse: $e"
                )

                var netCode: NetCode = NetCode.Default
                val cause = e.cause
                if (cause is NullPointerException) {
                    netCode = NetCode.NullPointerException
                } else if (cause is ConnectException) {
                    netCode = NetCode.ConnectException
                } else if (cause is UnknownHostException) {
                    netCode = NetCode.UnknownHostException
                } else if (cause is InterruptedException) {
                    netCode = NetCode.InterruptedException
                } else if (cause is SocketTimeoutException) {
                    netCode = NetCode.SocketTimeoutException
                } else if (cause is JsonSyntaxException) {
                    netCode = NetCode.JsonSyntaxException
                } else if (cause is JsonParseException) {
                    netCode = NetCode.JsonParseException
                } else if (cause is JSONException) {
                    netCode = NetCode.JSONException
                }

                val errorCode = netCode.code
                val errorMsg = netCode.msg

                MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
                MStatNew.hitHttpParseError(
                    "$url",
                    "onError errorCode=$errorCode errorMsg=$errorMsg"
                )

                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: Exception) {
                // e 判断异常 转具体的错误字符串
                MStatNew.hitHttpParseError("$url", "Exception:$e")
                // The exception is first logged and reported as it is, before being mapped to a
                // code.
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(
                    "$url",
                    "onErrorParse: $e"
                )

                // Retrofit's `HttpException` carries the HTTP response status, which is used
                // directly as the error code. For example, a 404 becomes `onFailed(404, message)`,
                // with `"服务端异常"` used when the message is null.
                if (e is HttpException) {
                    // HttpException
                    MLog.e("HttpException: " + e.code())
                    val errorCode = e.code()
                    val errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
                    MStatNew.hitHttpParseError(
                        "$url",
                        "onError errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    var netCode: NetCode = NetCode.Default
                    val cause = e.cause
                    if (cause is NullPointerException) {
                        netCode = NetCode.NullPointerException
                    } else if (cause is ConnectException) {
                        netCode = NetCode.ConnectException
                    } else if (cause is UnknownHostException) {
                        netCode = NetCode.UnknownHostException
                    } else if (cause is InterruptedException) {
                        netCode = NetCode.InterruptedException
                    } else if (cause is SocketTimeoutException) {
                        netCode = NetCode.SocketTimeoutException
                    } else if (cause is JsonSyntaxException) {
                        netCode = NetCode.JsonSyntaxException
                    } else if (cause is JsonParseException) {
                        netCode = NetCode.JsonParseException
                    } else if (cause is JSONException) {
                        netCode = NetCode.JSONException
                    }

                    val errorCode = netCode.code
                    val errorMsg = netCode.msg

                    MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
                    MStatNew.hitHttpParseError(
                        "$url",
                        "onError errorCode=$errorCode errorMsg=$errorMsg"
                    )

                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * Stream errors are delivered on whatever thread the Observable signals them on, with no
     * switch to Main, unlike the parsed outcomes from `onNext`.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        // The `HttpException` handling matches the one in `onNext`: the HTTP status is the error
        // code, with a fixed fallback message.
        if (e is HttpException) {
            // HttpException
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
            MStatNew.hitHttpParseError(
                "$url",
                "onError errorCode=$errorCode errorMsg=$errorMsg"
            )

            callBack?.onFailed(errorCode, errorMsg)
        } else {
            var netCode: NetCode = NetCode.Default
            // Only the wrapped cause is inspected. A bare `SocketTimeoutException` with no cause
            // therefore maps to `NetCode.Default`, while one wrapped inside another exception maps
            // to `NetCode.SocketTimeoutException`.
            val cause = e.cause
            if (cause is NullPointerException) {
                netCode = NetCode.NullPointerException
            } else if (cause is ConnectException) {
                netCode = NetCode.ConnectException
            } else if (cause is UnknownHostException) {
                netCode = NetCode.UnknownHostException
            } else if (cause is InterruptedException) {
                netCode = NetCode.InterruptedException
            } else if (cause is SocketTimeoutException) {
                netCode = NetCode.SocketTimeoutException
            } else if (cause is JsonSyntaxException) {
                netCode = NetCode.JsonSyntaxException
            } else if (cause is JsonParseException) {
                netCode = NetCode.JsonParseException
            } else if (cause is JSONException) {
                netCode = NetCode.JSONException
            }

            val errorCode = netCode.code
            val errorMsg = netCode.msg

            MLog.e("网络请求失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " url=" + url)
            MStatNew.hitHttpParseError(
                "$url",
                "onError errorCode=$errorCode errorMsg=$errorMsg"
            )

            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Completion is ignored, so a stream that completes without emitting a value never calls back
     * at all.
     */
    override fun onComplete() {
    }

}
