/*
 * Turns one Rx string stream into INetCallback calls, logging each failure through MLog and
 * MStatNew.hitHttpParseError keyed by url. onNext rejects blank bodies and otherwise hands the
 * body to parseResponse on a new IO coroutine, and onError classifies stream errors. onNext's
 * catch blocks and onError classify the same way: a retrofit HttpException keeps its HTTP status
 * and message, and anything else is mapped by the type of its cause to a NetCode code and message.
 * onSubscribe and onComplete do nothing, so the observer never holds the Disposable and cannot
 * cancel its own subscription.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * Adapts an Rx string stream to INetCallback. Blank bodies and stream errors become onFailed with
 * a NetCode or an HTTP status, and non-blank bodies go to parseResponse. The callback may be null;
 * logging and stat reporting still happen then.
 */
class CheckLockTwoObserver(
    private val callback: INetCallback<String>?,
    private val url: String,
) : Observer<String> {

    /**
     * Nothing keeps the Disposable, so this class never disposes the subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * Runs once per emitted body, and each call either reports a failure at once or starts its own
     * parse, so several emissions start several independent parses.
     */
    override fun onNext(value: String) {
        // Whitespace-only counts as blank, so "" and "  " both become NullDataException, while "
        // {}" goes on to parsing.
        if (value.isNullOrBlank()) {
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            // Blank-body failures are logged once and reported once, without the onErrorParse hits
            // that the exception paths add.
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
            // Without this return, a blank body would also reach parseResponse after its failure
            // was reported.
            return
        }
        try {
            // Each body gets a fresh scope on the IO dispatcher, so parsing runs off the calling
            // thread and nothing in this class cancels it. Results come from parseResponse, not
            // from this method.
            CoroutineScope(Dispatchers.IO).launch {
                parseResponse(
                    response = value, url = url, callback = callback
                )
            }
        } catch (tr: com.google.gson.JsonParseException) {
            // The same error is sent to hitHttpParseError twice, once tagged with the exception
            // type and once as onErrorParse.
            MStatNew.hitHttpParseError(url, "JsonParseException:$tr")
            MLog.e("onErrorParse: $tr")
            MStatNew.hitHttpParseError(url, "onErrorParse: $tr")
            val errorCode: Int
            val errorMsg: String
            // The choice is by the cause, not the exception itself: a JsonParseException wrapping
            // a SocketTimeoutException yields the SocketTimeoutException code and message, and one
            // with no cause falls to Default.
            when (tr.cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }

                is java.net.ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }

                is java.net.UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }

                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }

                is java.net.SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }

                is com.google.gson.JsonSyntaxException -> {
                    // JsonSyntaxException extends Gson's JsonParseException, so this branch must
                    // stay above the JsonParseException one or it would never be reached.
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }

                is com.google.gson.JsonParseException -> {
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }

                is JSONException -> {
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }

                else -> {
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // The callback gets only the NetCode code and message; the original exception text
            // goes to logs and stats alone.
            callback?.onFailed(errorCode, errorMsg)
        } catch (tr: JSONException) {
            // org.json's JSONException is not a Gson type, so it needs its own catch; the cause
            // table is the same as the one above.
            MStatNew.hitHttpParseError(url, "JSONException:$tr")
            MLog.e("onErrorParse: $tr")
            MStatNew.hitHttpParseError(url, "onErrorParse: $tr")
            val errorCode: Int
            val errorMsg: String
            when (tr.cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }

                is java.net.ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }

                is java.net.UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }

                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }

                is java.net.SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }

                is com.google.gson.JsonSyntaxException -> {
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }

                is com.google.gson.JsonParseException -> {
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }

                is JSONException -> {
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }

                else -> {
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        } catch (tr: Exception) {
            // The last catch takes any other exception, including HttpException, whose status is
            // kept rather than mapped through its cause.
            MStatNew.hitHttpParseError(url, "Exception:$tr")
            MLog.e("onErrorParse: $tr")
            MStatNew.hitHttpParseError(url, "onErrorParse: $tr")
            if (tr is HttpException) {
                MLog.e("HttpException: ${tr.code()}")
                // code() is the HTTP status, so a 503 response gives errorCode 503 in place of a
                // NetCode value.
                val errorCode = tr.code()
                // Falls back to the fixed text 服务端异常 when the exception has no message.
                val errorMsg = tr.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            } else {
                val errorCode: Int
                val errorMsg: String
                // Non-HTTP exceptions use the same cause-based table as the catches above.
                when (tr.cause) {
                    is NullPointerException -> {
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }

                    is java.net.ConnectException -> {
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }

                    is java.net.UnknownHostException -> {
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }

                    is InterruptedException -> {
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }

                    is java.net.SocketTimeoutException -> {
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }

                    is com.google.gson.JsonSyntaxException -> {
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }

                    is com.google.gson.JsonParseException -> {
                        errorCode = NetCode.JsonParseException.code
                        errorMsg = NetCode.JsonParseException.msg
                    }

                    is JSONException -> {
                        errorCode = NetCode.JSONException.code
                        errorMsg = NetCode.JSONException.msg
                    }

                    else -> {
                        errorCode = NetCode.Default.code
                        errorMsg = NetCode.Default.msg
                    }
                }
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callback?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Terminal stream error; each path below logs, reports and calls onFailed exactly once when a
     * callback is present.
     */
    override fun onError(e: Throwable) {
        // Unlike onNext's catches, there is no type-tagged stat hit here, only the onErrorParse
        // one.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            // A 404 response gives errorCode 404 with the exception's message, so HTTP statuses
            // and NetCode values arrive through the same code parameter.
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        } else {
            val errorCode: Int
            val errorMsg: String
            // An error thrown directly, such as a ConnectException with no cause, matches no
            // branch and is reported as Default; only a wrapped one maps to ConnectException.
            when (e.cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }

                is java.net.ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }

                is java.net.UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }

                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }

                is java.net.SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }

                is com.google.gson.JsonSyntaxException -> {
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }

                is com.google.gson.JsonParseException -> {
                    // Reached only for JsonParseException causes that are not JsonSyntaxException,
                    // since the branch above takes those first.
                    errorCode = NetCode.JsonParseException.code
                    errorMsg = NetCode.JsonParseException.msg
                }

                is JSONException -> {
                    // org.json's JSONException is unrelated to the Gson types above, so its place
                    // in this list does not change the result.
                    errorCode = NetCode.JSONException.code
                    errorMsg = NetCode.JSONException.msg
                }

                else -> {
                    // Default also covers a null cause.
                    errorCode = NetCode.Default.code
                    errorMsg = NetCode.Default.msg
                }
            }
            // Code and message are logged together with url, so failures can be matched to their
            // request.
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callback?.onFailed(errorCode, errorMsg)
        }
    }

    /**
     * Completion adds no callback, so a finished stream reports success only if parseResponse
     * does.
     */
    override fun onComplete() {}

}
