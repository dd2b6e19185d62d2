/*
 * Receives the raw response string of a clip-data request as an RxJava Observer and turns each
 * outcome into either a coroutine run or one onFailed call on the optional INetCallback. A blank
 * string fails at once with the NetCode null-data entry. Any other string is handed to
 * parseClipDataResponse, which runs in a coroutine on Dispatchers.IO. Upstream errors arrive through
 * onError, where HTTP errors keep their status code and other throwables are mapped through their
 * cause to a NetCode entry. Every failure is logged through MLog and recorded with
 * MStatNew.hitHttpParseError, together with the url, before the callback hears of it.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.ClipVideoData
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
 * callBack may be null; failures are then still logged and recorded, but nobody is notified. url
 * only labels the log lines and stats.
 */
class ClipDataObserver(
    private val callBack: INetCallback<ClipVideoData>?,
    private val url: String,
) :
    Observer<String> {

    /**
     * Nothing is kept from the Disposable, so this observer has no handle to cancel the upstream.
     */
    override fun onSubscribe(d: Disposable) {}
    /**
     * Runs once per emitted string. An empty or whitespace-only value such as "  " never reaches
     * parseClipDataResponse and ends in onFailed with the NullDataException code and message.
     */
    override fun onNext(value: String) {
        if (value.isBlank()) {
            val errorResult = NetCode.NullDataException
            val errorCode = errorResult.code
            val errorMsg = errorResult.msg
            MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
            return
        }
        try {
            // A new scope is built for every value, so each parse runs on its own in the IO pool,
            // and this method returns without waiting for it.
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch { parseClipDataResponse(value, url, callBack) }

        } catch (e: JSONException) {
            // Each handler first records the raw exception twice, once with its type prefix and
            // once as onErrorParse, and then reports the mapped code.
            MStatNew.hitHttpParseError(url,"JSONException:$e");
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e");
            // The mapping looks at e.cause, not at e itself, so a JSONException with no cause
            // lands on NetCode.Default. JsonSyntaxException is tested before JsonParseException
            // because Gson's JsonSyntaxException is a subclass of it and would otherwise take the
            // parse entry.
            val errorResult = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = errorResult.code
            val errorMsg = errorResult.msg
            MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: JsonParseException) {
            MStatNew.hitHttpParseError(url,"JsonParseException:$e");
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e");
            val errorResult = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = errorResult.code
            val errorMsg = errorResult.msg
            MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url,"Exception:$e");
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url,"onErrorParse: $e");
            // Retrofit's HttpException carries the HTTP status, which is passed through as the
            // error code: a 404 reaches onFailed as 404, with the exception message or the fixed
            // fallback text.
            if (e is HttpException) {
                MLog.e("HttpException: ${e.code()}")
                val errorCode = e.code()
                val errorMsg = e.message ?: "\u670D\u52A1\u7AEF\u5F02\u5E38"
                MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
                // Returning here keeps the generic cause mapping below from sending a second
                // onFailed for the same error.
                return
            }

            val errorResult = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is org.json.JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            val errorCode = errorResult.code
            val errorMsg = errorResult.msg
            MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }

    }


    /**
     * Called by the upstream on failure and follows the same rules as the handlers in onNext, so
     * each error produces at most one onFailed call.
     */
    override fun onError(e: Throwable) {

        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url,"onErrorParse: $e");
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val errorCode = e.code()
            val errorMsg = e.message ?: "\u670D\u52A1\u7AEF\u5F02\u5E38"
            MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
            return
        }

        // Throwables whose cause is not listed, including those with a null cause, fall to
        // NetCode.Default.
        val errorResult = when (e.cause) {
            is NullPointerException -> NetCode.NullPointerException
            is ConnectException -> NetCode.ConnectException
            is UnknownHostException -> NetCode.UnknownHostException
            is InterruptedException -> NetCode.InterruptedException
            is SocketTimeoutException -> NetCode.SocketTimeoutException
            is JsonSyntaxException -> NetCode.JsonSyntaxException
            is JsonParseException -> NetCode.JsonParseException
            is org.json.JSONException -> NetCode.JSONException
            else -> NetCode.Default
        }
        val errorCode = errorResult.code
        val errorMsg = errorResult.msg
        MLog.e("\u7F51\u7EDC\u8BF7\u6C42\u5931\u8D25 errorCode=$errorCode errorMsg=$errorMsg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
        callBack?.onFailed(errorCode, errorMsg)
    }

    /**
     * This observer never calls onSuccess itself; any success report has to come from
     * parseClipDataResponse.
     */
    override fun onComplete() {
    }
}
