/*
 * Turns the raw response string of a temporary registration request into a UserRegister, or into
 * an error code and message, and hands the outcome to an optional INetCallback. onNext rejects
 * blank bodies at once. Otherwise it parses the body with Gson on the IO dispatcher and delivers
 * it on the main dispatcher. onError passes on an HTTP status code, or maps the error's cause to a
 * NetCode code and message pair. Every failure path writes to MLog, then records the url in
 * MStatNew.hitHttpParseError, then calls onFailed. onSubscribe and onComplete have empty bodies,
 * so onNext and onError are the only outputs.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.UserRegister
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
 * @description 临时注册 —— 最原始的Observer转发
 */
internal class MNetRegisterObserver(
    private val callBack: INetCallback<UserRegister>?,
    private val url: String
) :
    Observer<String> {

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onNext(value: String) {
        // A body that is empty or only whitespace, such as "  ", is reported as
        // NetCode.NullDataException without a parse attempt, and the method returns before any
        // coroutine is launched.
        if (value.isBlank()) {
            val code = NetCode.NullDataException.code
            val msg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=" + code + " errorMsg=" + msg + " url=" + url)
            MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$msg")
            callBack?.onFailed(code, msg)
            return
        }

        // parse off the main thread, deliver the result on the main thread
        CoroutineScope(Dispatchers.Main).launch {
        try {
                // A new Gson instance maps the whole body onto UserRegister on the IO dispatcher,
                // so the thread that emitted the value is not held by parsing.
                val result = withContext(Dispatchers.IO) {
                    Gson().fromJson(value, UserRegister::class.java)
                }
                // onSuccess runs on the main dispatcher, so callback implementations may touch UI
                // state.
                callBack?.onSuccess(result)
        } catch (t: JsonParseException) {
            MStatNew.hitHttpParseError("$url", "JsonParseException:$t")
            MLog.e("onErrorParse: $t")
            MStatNew.hitHttpParseError("$url", "onErrorParse: $t")
            // The error is classified by its wrapped cause, not by the caught exception itself, so
            // a cause of null falls through to NetCode.Default.
            val throwable = t.cause
            // Each NetCode entry supplies code and msg, and run packs them into a Pair so both can
            // be destructured in one declaration.
            val (code, msg) = when (throwable) {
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
                    // For example, a cause of IllegalStateException, or no cause at all, is
                    // reported with NetCode.Default's code and message.
                    NetCode.Default
                }
            }.run {
                Pair(this.code, this.msg)
            }
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$msg")
            // onFailed comes last, after the log line and the stat hit, so a callback that throws
            // cannot suppress the diagnostics.
            callBack?.onFailed(code, msg)
        } catch (t: JSONException) {
            MStatNew.hitHttpParseError("$url", "JSONException:$t")
            MLog.e("onErrorParse: $t")
            MStatNew.hitHttpParseError("$url", "onErrorParse: $t")
            // This is the same cause-to-NetCode table as above, and a change to one mapping has to
            // be copied to all four copies in this class.
            val throwable = t.cause
            val (code, msg) = when (throwable) {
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
            }.run {
                Pair(this.code, this.msg)
            }
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$msg")
            callBack?.onFailed(code, msg)
        } catch (t: Exception) {
            MStatNew.hitHttpParseError("$url", "Exception:$t")
            MLog.e("onErrorParse: $t")
            MStatNew.hitHttpParseError("$url", "onErrorParse: $t")
            // Retrofit's HttpException carries the HTTP status, which goes to the callback as the
            // error code (for example 500) in place of a NetCode value.
            if (t is HttpException) {
                MLog.e("HttpException: " + t.code())
                val code: Int = t.code()
                // When the exception has no message, a fixed server-error text is used so that
                // onFailed never receives null.
                val message = t.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
                MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$message")
                callBack?.onFailed(code, message)
            } else {
                val throwable = t.cause
                val (code, msg) = when (throwable) {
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
                }.run {
                    Pair(this.code, this.msg)
                }
                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$msg")
                callBack?.onFailed(code, msg)
            }
        }
        }
    }

    /**
     * Errors emitted upstream arrive here, and each path ends in exactly one onFailed call when a
     * callback is present.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError("$url", "onErrorParse: $e")
        // HTTP errors keep the server's status code, so a 404 response yields onFailed(404,
        // message).
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val code: Int = e.code()
            val message: String = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
            MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$message")
            callBack?.onFailed(code, message)
        } else {
            // Failures other than HTTP ones are classified by their cause; for example, a wrapped
            // UnknownHostException maps to NetCode.UnknownHostException.
            val throwable = e.cause
            val (code, msg) = when (throwable) {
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
            }.run {
                Pair(this.code, this.msg)
            }
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
            MStatNew.hitHttpParseError("$url", "onError errorCode=$code errorMsg=$msg")
            callBack?.onFailed(code, msg)
        }
    }
}
