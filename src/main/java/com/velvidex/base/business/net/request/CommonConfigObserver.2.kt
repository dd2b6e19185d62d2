/*
 * Receives the string body of an RxJava request and reports the outcome to an optional
 * INetCallback. A blank body, or any error delivered by the stream, ends in callBack.onFailed with
 * a code and message, after being logged with MLog and recorded through MStatNew.hitHttpParseError
 * under the request url. A non-blank body is handed to parseCommonConfig in a coroutine on the IO
 * dispatcher. Retrofit HttpExceptions report their HTTP status code, and every other failure is
 * classified by its cause into a NetCode entry. onSubscribe and onComplete do nothing, so no
 * Disposable is kept.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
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
import retrofit2.adapter.rxjava2.HttpException

/**
 * callBack may be null, and every report goes through ?., so with a null callback each outcome is
 * only logged and recorded. url is used only to tag log lines and stat records.
 */
class CommonConfigObserver(private val callBack: INetCallback<G1Config>?,
                           private val url: String) : Observer<String> {


    /**
     * The Disposable is dropped, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: String) {
        // isBlank covers both the empty string and a body of only spaces or newlines, and both are
        // reported as NetCode.NullDataException without any parsing.
        if (response.isBlank()) {
            val netCode = NetCode.NullDataException
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            try {
                // A fresh scope on Dispatchers.IO is created for each body, and onNext returns as
                // soon as the coroutine is launched, so whatever parseCommonConfig does with
                // callBack happens after this method has returned.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        parseCommonConfig(response, url, callBack)
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) { onError(e) }
                    }
                }

            } catch (e: JsonParseException) {
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // The NetCode is chosen from e.cause, not from e itself, using the same ordered
                // table as onError. A cause that matches no branch, or a null cause, gives
                // NetCode.Default.
                val netCode = when (e.cause) {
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
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(url, "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                val netCode = when (e.cause) {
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
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // Here the exception itself is tested for HttpException, so a Retrofit HTTP
                // failure reports its status code directly instead of a NetCode entry.
                if (e is HttpException) {
                    MLog.e("HttpException: ${e.code()}")
                    val errorCode = e.code()
                    // A null exception message falls back to the fixed server-error text, so
                    // onFailed always receives a non-null message.
                    val errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    val netCode = when (e.cause) {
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
                    val errorCode = netCode.code
                    val errorMsg = netCode.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }

        }
    }

    /**
     * Stream errors arrive here instead of onNext. The raw throwable is logged and recorded first,
     * and only then is the error code picked.
     */
    override fun onError(throwable: Throwable) {
        MLog.e("onErrorParse: $throwable")
        MStatNew.hitHttpParseError(url, "onErrorParse: $throwable")
        // For a Retrofit HttpException the HTTP status becomes errorCode; for example, a 404
        // response gives onFailed(404, its message).
        if (throwable is HttpException) {
            MLog.e("HttpException: ${throwable.code()}")
            val errorCode = throwable.code()
            val errorMsg = throwable.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Classification looks only at the cause. A SocketTimeoutException wrapped inside
            // another exception maps to NetCode.SocketTimeoutException, while a throwable whose
            // cause is null maps to NetCode.Default, whatever its own type. Branches are tried top
            // to bottom, and Gson's JsonSyntaxException extends JsonParseException, so the
            // JsonSyntaxException branch must stay above the JsonParseException one or it would
            // never match.
            val netCode = when (throwable.cause) {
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
            // Both values come from the chosen NetCode entry, so the message text is fixed per
            // category rather than taken from the throwable.
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=${url}")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Nothing in this class calls onSuccess; the only hand-off of a body is the parseCommonConfig
     * launch in onNext.
     */
    override fun onComplete() {
    }
}
