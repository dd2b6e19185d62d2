/*
 * Receives the string body of a video-watch report request as an RxJava Observer and turns each
 * outcome into either a hand-off to ResponseParser.parseLookVideo or a single
 * INetCallback.onFailed call. A non-blank body in onNext goes to the parser in a new IO coroutine.
 * A blank body, and any throwable reaching onError or the catch blocks, is turned into a NetCode
 * code and message. That mapping looks at the throwable's cause, except for Retrofit's
 * HttpException, whose HTTP status is passed through. Every failure path logs through MLog and
 * reports to MStatNew.hitHttpParseError with the url before it notifies the callback.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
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
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * An instance keeps only the callback and url given at construction and no per-request state, so
 * if it is reused for several subscriptions, each is reported under the same url.
 */
class ReportLookVideoObserver : Observer<String>{

    /**
     * Target for results; every use goes through ?., so with a null callback a failure only
     * produces the log and stat reports.
     */
    private val callBack: INetCallback<*>?
    private val url: String

    /**
     * The url is used here only as a label in log lines and MStatNew reports; nothing in this
     * class requests it.
     */
    constructor(callBack: INetCallback<*>?, url: String){
        this.callBack = callBack
        this.url = url
    }

    /**
     * Nothing happens on completion: results come from onNext or from the parser's coroutine, not
     * from this terminal event.
     */
    override fun onComplete() {}

    /**
     * The Disposable is not stored, so this observer has no way to cancel the upstream request
     * itself.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * Expects the raw response text as one emission; it returns once the parse coroutine is
     * launched, before parsing has finished.
     */
    override fun onNext(dataResult: String) {
        // isBlank treats whitespace as empty, so a body of "  " takes the NullDataException path
        // and the parser is never started.
        if (dataResult.isBlank()) {
            // A blank body counts as a failure, not as an empty success.
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            // The "onError errorCode=... errorMsg=..." summary uses the same format on every
            // failure path, so blank-body and exception reports look alike in the stats.
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            // The callback is notified last, after the log and stat report, so a callback that
            // throws cannot prevent them.
            this.callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Three catch clauses are tried in order: Gson's JsonParseException, then org.json's
            // JSONException, then any other Exception; each logs, maps a code and calls onFailed
            // once.
            try {
                // Parsing runs off the main thread; results are delivered back to the callback
                CoroutineScope(Dispatchers.IO).launch {
                    // The body, the url used for reporting and the possibly null callback are
                    // passed straight through; this observer never looks at the parsed result.
                    ResponseParser.parseLookVideo(bodyData = dataResult, url = url, callBack = callBack)
                }
            } catch (e: JsonParseException) {
                // The exception is reported to MStatNew twice here, once with a type prefix and
                // once with the shared onErrorParse prefix; the mapped code is reported a third
                // time below.
                MStatNew.hitHttpParseError(url, "JsonParseException:$e")

                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")

                val errorCode: Int
                val errorMsg: String
                // Only the wrapped cause decides the code, not the caught exception itself; a null
                // cause matches no branch and falls to NetCode.Default.
                val cause = e.cause
                when (cause) {
                    is NullPointerException -> {
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }
                    is ConnectException -> {
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }
                    is UnknownHostException -> {
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }
                    is InterruptedException -> {
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }
                    is SocketTimeoutException -> {
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }
                    is JsonSyntaxException -> {
                        // Gson's JsonSyntaxException is a subclass of JsonParseException, so this
                        // branch must stay above the JsonParseException one or syntax errors would
                        // get the more general code.
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }
                    is JsonParseException -> {
                        errorCode = NetCode.JsonParseException.code
                        errorMsg = NetCode.JsonParseException.msg
                    }
                    is JSONException -> {
                        errorCode = NetCode.JSONException.code
                        errorMsg = NetCode.JSONException.msg
                    }
                    else -> {
                        // Any cause not listed, such as an SSLException, gets NetCode.Default.
                        errorCode = NetCode.Default.code
                        errorMsg = NetCode.Default.msg
                    }
                }

                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                // Exactly one onFailed call is made for this branch, whichever case set the code.
                this.callBack?.onFailed(errorCode, errorMsg)
            } catch (e: JSONException) {
                // Same logging and cause mapping as the Gson branch, but for org.json's
                // JSONException, which shares no type with Gson's exceptions.
                MStatNew.hitHttpParseError(url, "JSONException:$e")

                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")

                val errorCode: Int
                val errorMsg: String
                val cause = e.cause
                when (cause) {
                    is NullPointerException -> {
                        errorCode = NetCode.NullPointerException.code
                        errorMsg = NetCode.NullPointerException.msg
                    }
                    is ConnectException -> {
                        errorCode = NetCode.ConnectException.code
                        errorMsg = NetCode.ConnectException.msg
                    }
                    is UnknownHostException -> {
                        errorCode = NetCode.UnknownHostException.code
                        errorMsg = NetCode.UnknownHostException.msg
                    }
                    is InterruptedException -> {
                        errorCode = NetCode.InterruptedException.code
                        errorMsg = NetCode.InterruptedException.msg
                    }
                    is SocketTimeoutException -> {
                        errorCode = NetCode.SocketTimeoutException.code
                        errorMsg = NetCode.SocketTimeoutException.msg
                    }
                    is JsonSyntaxException -> {
                        errorCode = NetCode.JsonSyntaxException.code
                        errorMsg = NetCode.JsonSyntaxException.msg
                    }
                    is JsonParseException -> {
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
                this.callBack?.onFailed(errorCode, errorMsg)
            } catch (e: Exception) {
                // Catch-all for any other Exception; Kotlin Errors are not Exceptions and are not
                // caught here.
                MStatNew.hitHttpParseError(url, "Exception:$e")

                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(url, "onErrorParse: $e")

                val errorCode: Int
                val errorMsg: String
                // Retrofit's HttpException carries the HTTP status, so that status is used as the
                // code directly instead of a NetCode value.
                if (e is HttpException) {
                    MLog.e("HttpException: " + e.code())
                    errorCode = e.code()
                    // If the exception's message is null, the fixed fallback text is sent instead,
                    // so onFailed never receives a null message.
                    errorMsg = e.message ?: "服务端异常"
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    // This HTTP branch notifies inside its own block, so the notify lines at the
                    // end of the else branch run only for non-HTTP exceptions.
                    this.callBack?.onFailed(errorCode, errorMsg)
                } else {
                    // Non-HTTP exceptions use the same cause table as the two catch clauses above.
                    val cause = e.cause
                    when (cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }
                        is ConnectException -> {
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }
                        is UnknownHostException -> {
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }
                        is InterruptedException -> {
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }
                        is SocketTimeoutException -> {
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }
                        is JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }
                        is JsonParseException -> {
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
                    this.callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * Receives errors from the upstream request itself, including Retrofit's HttpException, and
     * maps them exactly as the generic catch in onNext does.
     */
    override fun onError(e: Throwable) {
        val errorCode: Int
        val errorMsg: String

        // The raw throwable is logged and reported before mapping, so the stat record keeps the
        // original type even when the code becomes Default.
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")

        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            // Example: a 404 response reaches the callback as errorCode 404, with the exception's
            // message or the fallback text.
            errorCode = e.code()
            errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            this.callBack?.onFailed(errorCode, errorMsg)
        } else {
            // Only the cause is examined: a ConnectException wrapped as the cause maps to
            // NetCode.ConnectException, but a bare ConnectException with no cause falls to
            // NetCode.Default.
            val cause = e.cause
            when (cause) {
                is NullPointerException -> {
                    errorCode = NetCode.NullPointerException.code
                    errorMsg = NetCode.NullPointerException.msg
                }
                is ConnectException -> {
                    errorCode = NetCode.ConnectException.code
                    errorMsg = NetCode.ConnectException.msg
                }
                is UnknownHostException -> {
                    errorCode = NetCode.UnknownHostException.code
                    errorMsg = NetCode.UnknownHostException.msg
                }
                is InterruptedException -> {
                    errorCode = NetCode.InterruptedException.code
                    errorMsg = NetCode.InterruptedException.msg
                }
                is SocketTimeoutException -> {
                    errorCode = NetCode.SocketTimeoutException.code
                    errorMsg = NetCode.SocketTimeoutException.msg
                }
                is JsonSyntaxException -> {
                    errorCode = NetCode.JsonSyntaxException.code
                    errorMsg = NetCode.JsonSyntaxException.msg
                }
                is JsonParseException -> {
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
            // Exactly one onFailed call is made per error, after the log and stat lines.
            this.callBack?.onFailed(errorCode, errorMsg)
        }
    }
}
