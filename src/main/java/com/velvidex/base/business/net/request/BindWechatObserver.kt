/*
 * Turns the raw string result of the WeChat binding request into a call on an INetCallback, and
 * sends every failure down one path: log it, count it in stats, then call onFailed. A blank body
 * fails at once with NetCode.NullDataException. A non-blank body goes to
 * parseBindWechatResponse on an IO coroutine, and that parser gets the callback itself.
 * Errors from the stream arrive in onError, where an HttpException keeps its HTTP status and any
 * other error is mapped by the class of its cause. The url given at construction labels every log
 * line and stat hit.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.BindWechat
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
 * 类功能: 微信绑定请求的观察者，做异常解析
 */
class BindWechatObserver(private val callBack: INetCallback<BindWechat>?, private val url: String) :
    Observer<String> {

    /**
     * Nothing happens on completion, because every outcome reaches the callback from onNext or
     * onError.
     */
    override fun onComplete() {

    }

    /**
     * The Disposable is not kept, so this observer gives no way to cancel the request.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The blank check uses isBlank, so a body of only whitespace such as "  " also counts as empty
     * data.
     */
    override fun onNext(value: String) {
        // 网络请求成功 请求失败走onerror
        if (value.isBlank()) {
            //服务器数据内容为空
            val errorCode = NetCode.NullDataException
            MLog.e("网络请求失败 errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url, "onError errorCode=" + errorCode.code + " errorMsg=" + errorCode.msg)
            // callBack may be null, and then the failure is only logged and counted.
            callBack?.onFailed(errorCode.code, errorCode.msg)
        } else {
            try {
                // A new CoroutineScope on Dispatchers.IO runs the parsing, so onNext returns
                // before parsing starts and the work is not tied to any lifecycle. The result is
                // delivered by parseBindWechatResponse, which receives callBack directly.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        parseBindWechatResponse(value, url, callBack)
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) { onError(e) }
                    }
                }

            } catch (e: JsonParseException) {
                // Each failure here is counted in stats twice before mapping, once with the
                // exception class prefix and once with the onErrorParse prefix. The mapped code is
                // then counted a third time.
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                val cause = e.cause
                // The code is picked from the cause, not from the caught exception. A null cause,
                // or a cause of an unlisted type, leaves NetCode.Default. Gson's
                // JsonSyntaxException extends JsonParseException, so it must be tested first to
                // get its own code.
                var netCode = NetCode.Default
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

                MLog.e("网络请求失败 errorCode=" + netCode.code + " errorMsg=" + netCode.msg + " url=" + url)
                MStatNew.hitHttpParseError(url, "onError errorCode=" + netCode.code + " errorMsg=" + netCode.msg)
                callBack?.onFailed(netCode.code, netCode.msg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(url, "JSONException:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")

                // Same cause-based mapping as above, so a JSONException with no cause reports
                // NetCode.Default rather than NetCode.JSONException.
                val cause = e.cause
                var netCode = NetCode.Default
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

                MLog.e("网络请求失败 errorCode=" + netCode.code + " errorMsg=" + netCode.msg + " url=" + url)
                MStatNew.hitHttpParseError(url, "onError errorCode=" + netCode.code + " errorMsg=" + netCode.msg)
                callBack?.onFailed(netCode.code, netCode.msg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(url, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                // The HTTP status from Retrofit's HttpException, for example 500, goes to onFailed
                // as the error code itself instead of a NetCode value.
                if (e is HttpException) {
                    MLog.e("HttpException: " + e.code())
                    val errorCode = e.code()
                    var errorMsg = e.message
                    // The fallback text keeps the message passed to onFailed non-null when the
                    // exception has no message.
                    if (errorMsg == null) {
                        errorMsg = "服务端异常"
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    val cause = e.cause
                    var netCode = NetCode.Default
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

                    MLog.e("网络请求失败 errorCode=" + netCode.code + " errorMsg=" + netCode.msg + " url=" + url)
                    MStatNew.hitHttpParseError(url, "onError errorCode=" + netCode.code + " errorMsg=" + netCode.msg)
                    callBack?.onFailed(netCode.code, netCode.msg)
                }
            }
        }
    }

    /**
     * Handles errors raised by the stream and exceptions thrown by parseBindWechatResponse. An
     * HttpException reports its status directly;
     * for example, a 404 calls onFailed(404, message).
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()
            var errorMsg = e.message
            if (errorMsg == null) {
                errorMsg = "服务端异常"
            }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Only the cause is checked. A bare UnknownHostException with no cause therefore maps
            // to NetCode.Default, while one wrapping a SocketTimeoutException maps to
            // NetCode.SocketTimeoutException.
            val cause = e.cause
            var netCode = NetCode.Default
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

            MLog.e("网络请求失败 errorCode=" + netCode.code + " errorMsg=" + netCode.msg + " url=" + url)
            MStatNew.hitHttpParseError(url, "onError errorCode=" + netCode.code + " errorMsg=" + netCode.msg)
            callBack?.onFailed(netCode.code, netCode.msg)
        }
    }
}
