/*
 * Receives the string body of one request at url as an RxJava Observer and turns it into calls on
 * the optional INetCallback. A blank body is reported at once as a NullDataException failure. Any
 * other body is handed to onNextParse on an IO coroutine, so onNext returns before
 * parsing ends. Every failure path logs through MLog, records a parse error with MStatNew under
 * the same url, and then calls callBack.onFailed. The code and message come from NetCode, or from
 * the HTTP status for an HttpException.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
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
 * callBack may be null; every path then still logs and records statistics but notifies no one.
 */
class SaveRegisterIdObserver(
    private val callBack: INetCallback<Any>?,
    private val url: String
) : Observer<String> {

    override fun onComplete() {

    }

    /**
     * The Disposable is not stored, so this observer holds no state beyond its two constructor
     * values.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(value: String) {
        // isBlank also treats whitespace-only bodies as empty, so "  " fails here without reaching
        // the parser.
        if (value.isBlank()) {
            var errorCode = NetCode.NullDataException.code
            var errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
            return
        }
        try {
            // Each call builds a fresh CoroutineScope on Dispatchers.IO that is not kept anywhere;
            // onNextParse receives the same url and callBack so it can report its own
            // outcome.
            CoroutineScope(Dispatchers.IO).launch {
                onNextParse(value, url, callBack)
            }
        } catch (e: JsonParseException) {
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // The code is chosen from the exception's cause, not the exception itself: a
            // JsonParseException wrapping a SocketTimeoutException yields
            // NetCode.SocketTimeoutException, and a null cause falls to NetCode.Default.
            // JsonSyntaxException is tested before JsonParseException because Gson's
            // JsonSyntaxException extends it.
            var netCode: NetCode = when (e.cause) {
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
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // This uses the same cause-based mapping as above, so an org.json JSONException with
            // no cause reports NetCode.Default, not NetCode.JSONException.
            var netCode: NetCode = when (e.cause) {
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
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // An HttpException carries the HTTP status, so a 404 response is passed on as
            // errorCode 404 rather than a NetCode value; a null message is replaced with a fixed
            // text.
            if (e is HttpException) {
                MLog.e("HttpException: " + e.code())
                var errorCode = e.code()
                var errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            } else {
                // Any other exception goes through the same cause lookup, so only its cause
                // decides the code.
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
                var errorCode = netCode.code
                var errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Upstream errors from the Rx chain use the same two-way split as the last catch in onNext:
     * the HTTP status for HttpException, otherwise the cause-based NetCode.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url , "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: " + e.code())
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } else {
            // A ConnectException raised directly, with no cause, maps to NetCode.Default here,
            // since only e.cause is inspected; a wrapper whose cause is an UnknownHostException
            // maps to NetCode.UnknownHostException.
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
            var errorCode = netCode.code
            var errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }
}
