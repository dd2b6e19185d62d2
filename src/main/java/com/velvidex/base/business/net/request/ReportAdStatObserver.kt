/*
 * Turns each raw response string from an RxJava stream into a call on an INetCallback, and logs
 * and reports every failure through MLog and MStatNew, tagged with the request url. onNext rejects
 * blank input at once. It then parses the JSON envelope in an IO coroutine and switches to the
 * main thread to deliver either success or the server's failing status. onError handles stream
 * errors: an HTTP error passes its status code through, and any other error is mapped to a NetCode
 * by its cause. The callback may be null, and then only logging and reporting happen.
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
 * url is used only to tag log lines and stat reports, and callBack is the sole receiver of
 * results.
 */
class ReportAdStatObserver(private val callBack: INetCallback<Any?>?, private val url: String) :
    Observer<String> {

    override fun onNext(value: String) {

        // value is a non-null String, so this check catches empty or whitespace-only bodies, which
        // fail with NullDataException before any coroutine starts.
        if (value.isNullOrBlank()) {
            val errorType = NetCode.NullDataException
            MLog.e("网络请求失败 errorCode=${errorType.code} errorMsg=${errorType.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorType.code} errorMsg=${errorType.msg}")
            callBack?.onFailed(errorType.code, errorType.msg)
            return
        }
        try {
            // Parsing runs on the IO dispatcher, callbacks are delivered on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData：$value")
                val jsonObject = jsonBodyOrFail(value, url, callBack) ?: return@launch
                // Prefers "status" over "code", and with neither key the code is 0; for example
                // {"code":200,"status":1} yields 1, while {"code":200} yields 200.
                val code = if (jsonObject.has("status")) jsonObject.optInt("status") else if (jsonObject.has("code")) jsonObject.optInt("code") else 0
                val msg = if (jsonObject.has("message")) jsonObject.optString("message") else ""
                // The payload is the "data" field, else "result", else the whole body; optString
                // returns a nested object as its JSON text, so {"data":{"a":1}} gives the string
                // {"a":1}.
                val data = if (jsonObject.has("data")) jsonObject.optString("data") else if (jsonObject.has("result")) {
                    jsonObject.optString("result")
                } else {
                    value
                }
                // NetCode.isNetOk decides whether the code counts as success; any other value goes
                // to the failure branch below, carrying the server's message.
                if (NetCode.isNetOk(code)) {
                    // The parse target is fixed to Boolean::class, so the when below always takes
                    // the Boolean branch and the callback receives true; data is extracted but not
                    // passed on.
                    val parserClazz = Boolean::class
                    when(parserClazz) {
                        JSONObject::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(data))
                            }
                        }
                        String::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data)
                            }
                        }
                        Boolean::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(true)
                            }
                        }
                        Any::class -> {
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(data)
                            }
                        }
                        else -> {
                            // This generic branch parses data with Gson into the class of
                            // parserClazz. Blank data or a Gson failure only shows a debug toast,
                            // logs and reports, and no callback method is called.
                            try {
                                if (data.isNullOrBlank()) {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(url, "请求结果空数据")
                                } else {
                                    // javaObjectType gives the boxed Java class, so primitive
                                    // Kotlin types such as Boolean map to an object type Gson can
                                    // return.
                                    val t = Gson().fromJson(data, parserClazz.javaObjectType)
                                    withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(t)
                                    }
                                }
                            } catch (e: Exception) {
                                MToast.showDebug("Exception:$e")
                                MLog.e("接口异常--Exception:$e")
                                MStatNew.hitHttpParseError(url, "T Exception:$e")
                            }
                        }
                    }
                } else {
                    // Logging, reporting and onFailed all run on the main thread here, unlike the
                    // IO-thread log line at the start of the coroutine.
                    withContext(Dispatchers.Main) {
                        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                        callBack?.onFailed(code, msg)
                    }
                }
            }
        } catch (e: JsonParseException) {
            // The NetCode below is chosen from the exception's cause, not from the exception
            // itself, and an exception with no cause maps to NetCode.Default.
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Order matters because Gson's JsonSyntaxException extends JsonParseException; testing
            // it first keeps its own code.
            val errorType = when (e.cause) {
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
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }
            MLog.e("网络请求失败 errorCode=${errorType.code} errorMsg=${errorType.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorType.code} errorMsg=${errorType.msg}")
            callBack?.onFailed(errorType.code, errorType.msg)

        } catch (e: JSONException) {
            // This is the same cause mapping as above, for org.json failures; for example, a
            // JSONException with no cause reports NetCode.Default's code and message.
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            val errorType = when (e.cause) {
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
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }
            MLog.e("网络请求失败 errorCode=${errorType.code} errorMsg=${errorType.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorType.code} errorMsg=${errorType.msg}")
            callBack?.onFailed(errorType.code, errorType.msg)

        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // A Retrofit HttpException passes its HTTP status straight through as the error code,
            // so a 404 response gives onFailed(404, message), with fixed text when the message is
            // null.
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                val errorType = when (e.cause) {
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
                    is JsonParseException -> {
                        NetCode.JsonParseException
                    }
                    is JSONException -> {
                        NetCode.JSONException
                    }
                    else -> {
                        NetCode.Default
                    }
                }
                MLog.e("网络请求失败 errorCode=${errorType.code} errorMsg=${errorType.msg} url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=${errorType.code} errorMsg=${errorType.msg}")
                callBack?.onFailed(errorType.code, errorType.msg)
            }

        }
    }

    /**
     * This is the stream-level failure path and mirrors the generic catch in onNext; it makes no
     * dispatcher switch, so the callback runs on whichever thread delivers the error.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Non-HTTP errors are classified by cause; for example, a wrapper whose cause is
            // SocketTimeoutException maps to NetCode.SocketTimeoutException, while a bare
            // SocketTimeoutException with no cause falls to Default.
            val errorType = when (e.cause) {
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
                is JsonParseException -> {
                    NetCode.JsonParseException
                }
                is JSONException -> {
                    NetCode.JSONException
                }
                else -> {
                    NetCode.Default
                }
            }
            MLog.e("网络请求失败 errorCode=${errorType.code} errorMsg=${errorType.msg} url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=${errorType.code} errorMsg=${errorType.msg}")
            callBack?.onFailed(errorType.code, errorType.msg)
        }
    }

    /**
     * The Disposable is not stored, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Nothing happens on completion, because results are delivered only from onNext.
     */
    override fun onComplete() {

    }
}
