/*
 * Turns the raw string body of an RxJava request into either a G7Config success or a numeric
 * failure code, both delivered to an optional INetCallback. A blank body fails at once. Any other
 * body is parsed in a coroutine on the IO dispatcher, which reads the status, message and payload
 * from the JSON envelope and hands success or a server-side failure back on the main dispatcher.
 * onError handles errors from the stream and exceptions escaping the parsing coroutine. An HTTP
 * error keeps its status code, and any
 * other error is classified by its cause into a NetCode entry. Every failure path logs the url and
 * reports it to MStatNew before calling onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.group.G7Config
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

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.adapter.rxjava2.HttpException

/**
 * The only state is the callback and the url, and the url is used only in log lines and error
 * reports.
 */
class CommonConfigObserver(
    private val callBack: INetCallback?,
    private val url: String,
) :
    Observer<String> {
    /**
     * The Disposable is not stored, so this observer has no way to cancel the stream itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        // A body that is empty or only whitespace is reported as NetCode.NullDataException on the
        // calling thread, with no parsing and no coroutine.
        if (value.isBlank()) {
            val netCode = NetCode.NullDataException
            val code = netCode.code
            val msg = netCode.msg
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
            callBack?.onFailed(code, msg)
        } else {
            try {
                // The coroutine runs in a fresh scope that is not tied to any lifecycle, so onNext
                // returns before any callback has been made.
                CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                    CoroutineScope(Dispatchers.Main).launch { onError(e) }
                }).launch {
                    MLog.d("ResponseParserData：$value")
                    val jsonObject = JSONObject(value)
                    // The "status" key wins over "code", and if neither is present the status is
                    // 0. optInt gives 0 for a value that is not numeric: {"status":"ok"} yields 0,
                    // while {"status":"200"} yields 200.
                    val status = when {
                        jsonObject.has("status") -> {
                            jsonObject.optInt("status")
                        }

                        jsonObject.has("code") -> {
                            jsonObject.optInt("code")
                        }

                        else -> 0
                    }

                    // When the server sends no message, onFailed receives an empty string.
                    val message = when {
                        jsonObject.has("message") -> {
                            jsonObject.optString("message")
                        }

                        else -> ""
                    }

                    // The payload is taken from "data", then "result", and otherwise is the whole
                    // body. optString turns a nested object into its JSON text, so
                    // {"data":{"a":1}} yields the string {"a":1}.
                    val dataResult =
                        when {
                            jsonObject.has("data") -> {
                                jsonObject.optString("data")
                            }

                            jsonObject.has("result") -> {
                                jsonObject.optString("result")
                            }

                            else -> value
                        }
                    //网络请求正常回调处理
                    if (NetCode.isNetOk(status)) {
                        // The arm is chosen by comparing G7Config's own class, so the choice is
                        // the same for every response. The first four arms apply only if G7Config
                        // is one of those types, and any other class falls to the Gson arm.
                        when (G7Config::class) {
                            JSONObject::class -> {
                                withContext(Dispatchers.Main) {
                                    // JSONObject(dataResult) throws a JSONException if the payload
                                    // text is not a JSON object.
                                    callBack?.onSuccess(JSONObject(dataResult) as G7Config)
                                }
                            }

                            String::class -> {
                                withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(dataResult as G7Config)
                                }
                            }

                            Boolean::class -> {
                                withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(true as G7Config)
                                }
                            }

                            Any::class -> {
                                withContext(Dispatchers.Main) {
                                    callBack?.onSuccess(dataResult as G7Config)
                                }
                            }

                            else -> {
                                // A Gson failure is caught here: a debug toast, a log line and an
                                // error report follow, then onFailed.
                                try {
                                    // An empty payload, such as "data":"", ends the same way:
                                    // there is no callback, only a toast, a log line and a report.
                                    if (dataResult.isNotBlank()) {
                                        val data = Gson().fromJson(
                                            dataResult,
                                            G7Config::class.java
                                        )
                                        // The parse runs on IO and only the delivery switches to
                                        // Main, so onSuccess runs on the main thread.
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(data)
                                        }
                                    } else {
                                        MToast.showDebug("空数据")
                                        MLog.e("接口异常--空数据")
                                        MStatNew.hitHttpParseError(
                                            url,
                                            "请求结果空数据"
                                        )
                                        withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                    }
                                } catch (ee: JsonSyntaxException) {
                                    MToast.showDebug("Exception:$ee")
                                    MLog.e("接口异常--Exception:$ee")
                                    MStatNew.hitHttpParseError(
                                        url,
                                        "T Exception:$ee"
                                    )
                                    withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                                }
                            }
                        }

                    } else {
                        //接口正常请求,返回异常
                        withContext(Dispatchers.Main) {
                            // A well-formed envelope whose status is rejected by isNetOk forwards
                            // the server's own values. If 401 is rejected,
                            // {"status":401,"message":"x"} gives onFailed(401, "x").
                            MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$url")
                            MStatNew.hitHttpParseError(
                                url,
                                "onError errorCode=$status errorMsg=$message"
                            )
                            callBack?.onFailed(status, message)
                        }
                    }
                }
            } catch (jsonException: JsonParseException) {
                // Each failure here is reported to MStatNew three times: twice with the exception
                // text and once with the mapped code and message.
                MStatNew.hitHttpParseError(
                    url,
                    "JsonParseException:$jsonException"
                )
                MLog.e("onErrorParse: $jsonException")
                MStatNew.hitHttpParseError(url, "onErrorParse: $jsonException")
                val cause: Throwable? = jsonException.cause

                // The cause, not the exception itself, selects the NetCode, and a null or unlisted
                // cause gives NetCode.Default. The checks run top to bottom, so
                // JsonSyntaxException, a subclass of Gson's JsonParseException, maps to
                // NetCode.JsonSyntaxException.
                val netCode = when (cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }

                    is ConnectException -> {
                        NetCode.ConnectException
                    }

                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }

                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }

                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }

                    is JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }

                    is com.google.gson.JsonParseException -> {
                        NetCode.JsonParseException
                    }

                    is JSONException -> {
                        NetCode.JSONException
                    }

                    else -> {
                        NetCode.Default
                    }
                }
                val code = netCode.code
                val msg = netCode.msg
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                callBack?.onFailed(code, msg)
            } catch (jsonException: JSONException) {
                MStatNew.hitHttpParseError(
                    url,
                    "JSONException:$jsonException"
                )
                MLog.e("onErrorParse: $jsonException")
                MStatNew.hitHttpParseError(url, "onErrorParse: $jsonException")
                // Because only the cause is tested, a JSONException created without a cause maps
                // to NetCode.Default, not to NetCode.JSONException.
                val cause: Throwable? = jsonException.cause

                val netCode = when (cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }

                    is ConnectException -> {
                        NetCode.ConnectException
                    }

                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }

                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }

                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }

                    is JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }

                    is com.google.gson.JsonParseException -> {
                        NetCode.JsonParseException
                    }

                    is JSONException -> {
                        NetCode.JSONException
                    }

                    else -> {
                        NetCode.Default
                    }
                }
                val code = netCode.code
                val msg = netCode.msg
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                callBack?.onFailed(code, msg)
            } catch (exception: Exception) {
                // This is the catch-all arm. A Retrofit HttpException keeps its HTTP status as the
                // code, and every other exception goes through the same cause mapping.
                MStatNew.hitHttpParseError(
                    url,
                    "Exception:$exception"
                )
                MLog.e("onErrorParse: $exception")
                MStatNew.hitHttpParseError(url, "onErrorParse: $exception")
                when (exception) {
                    is HttpException -> {
                        MLog.e("HttpException: ${exception.code()}")
                        val code: Int = exception.code()
                        val msg: String = exception.message ?: "服务端异常"
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                        callBack?.onFailed(code, msg)
                    }

                    else -> {
                        val cause: Throwable? = exception.cause

                        val netCode = when (cause) {
                            is NullPointerException -> {
                                NetCode.NullPointerException
                            }

                            is ConnectException -> {
                                NetCode.ConnectException
                            }

                            is UnknownHostException -> {
                                NetCode.UnknownHostException
                            }

                            is InterruptedException -> {
                                NetCode.InterruptedException
                            }

                            is SocketTimeoutException -> {
                                NetCode.SocketTimeoutException
                            }

                            is JsonSyntaxException -> {
                                NetCode.JsonSyntaxException
                            }

                            is com.google.gson.JsonParseException -> {
                                NetCode.JsonParseException
                            }

                            is JSONException -> {
                                NetCode.JSONException
                            }

                            else -> {
                                NetCode.Default
                            }
                        }
                        val code = netCode.code
                        val msg = netCode.msg
                        MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                        callBack?.onFailed(code, msg)
                    }
                }
            }
        }
    }

    /**
     * onFailed is called on whatever thread the upstream signals the error on; unlike the parsing
     * path, there is no switch to the main dispatcher here.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        // HttpException carries the HTTP response status, so it skips the cause mapping entirely.
        when (e) {
            is HttpException -> {
                MLog.e("HttpException: ${e.code()}")
                // The HTTP status is passed through unchanged: a 500 response gives onFailed(500,
                // msg), and a null message becomes "服务端异常".
                val code: Int = e.code()
                val msg: String = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                callBack?.onFailed(code, msg)
            }

            else -> {
                // Only the wrapped cause is inspected, so a bare ConnectException or
                // SocketTimeoutException that has no cause maps to NetCode.Default.
                val cause: Throwable? = e.cause

                val netCode = when (cause) {
                    is NullPointerException -> {
                        NetCode.NullPointerException
                    }

                    is ConnectException -> {
                        NetCode.ConnectException
                    }

                    is UnknownHostException -> {
                        NetCode.UnknownHostException
                    }

                    is InterruptedException -> {
                        NetCode.InterruptedException
                    }

                    is SocketTimeoutException -> {
                        NetCode.SocketTimeoutException
                    }

                    is JsonSyntaxException -> {
                        NetCode.JsonSyntaxException
                    }

                    is com.google.gson.JsonParseException -> {
                        NetCode.JsonParseException
                    }

                    is JSONException -> {
                        NetCode.JSONException
                    }

                    else -> {
                        NetCode.Default
                    }
                }
                val code = netCode.code
                val msg = netCode.msg
                MLog.e("网络请求失败 errorCode=${code} errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                callBack?.onFailed(code, msg)
            }
        }
    }

    /**
     * Nothing happens on completion because every outcome is delivered from onNext or onError.
     */
    override fun onComplete() {
    }
}
