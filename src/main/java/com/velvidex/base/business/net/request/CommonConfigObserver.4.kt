/*
 * Receives the raw response string of a config request from an RxJava stream and routes it. A
 * blank body is reported as a failure, while any other body is handed to
 * ResponseParser.handleCommonConfig on an IO coroutine together with url and callBack. Stream
 * errors take the same failure path. Every failure ends in notifyRequestFailed, which logs it,
 * records a parse-error stat against url and calls callBack.onFailed.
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
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * callBack may be null, in which case failures are only logged and recorded.
 */
class CommonConfigObserver constructor(
    private val callBack: INetCallback<String>?,
    private val url: String
) : Observer<String> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(value: String) {
        ResponseParser.apply {
            // Empty and whitespace-only strings both count as blank; they never reach the parser
            // and map to NetCode.NullDataException.
            if(value.isBlank()) {
                val netCode = NetCode.NullDataException
                notifyRequestFailed(netCode.code, netCode.msg)
            } else {
                // A new scope on Dispatchers.IO keeps parsing off the thread that delivered
                // onNext, and launch returns as soon as the coroutine starts.
                CoroutineScope(Dispatchers.IO).launch {
                try {
                        handleCommonConfig(value, url, callBack)
                } catch (e: JsonParseException) {
                    MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                    withContext(Dispatchers.Main) { notifyParseError(e) }
                } catch (e: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$e")
                    withContext(Dispatchers.Main) { notifyParseError(e) }
                } catch (e: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$e")
                    withContext(Dispatchers.Main) { notifyParseError(e) }
                }
                }
            }
        }
    }

    /**
     * Transport and HTTP errors arrive here and share the mapping used for parse failures.
     */
    override fun onError(e: Throwable) {
        notifyParseError(e)
    }

    override fun onComplete() {

    }

    // HTTP errors report their status code; anything else is mapped by its cause
    private fun notifyParseError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            notifyRequestFailed(e.code(), e.message ?: "\u670d\u52a1\u7aef\u5f02\u5e38")
        } else {
            // Only the cause is inspected, not e itself, so an exception with no cause or an
            // unlisted cause maps to NetCode.Default.
            val netCode = netCodeOfCause(e.cause)
            notifyRequestFailed(netCode.code, netCode.msg)
        }
    }

    /**
     * Branches are tried in order and the first match wins. JsonSyntaxException is a Gson subclass
     * of JsonParseException, so it must come first to keep its own code.
     */
    private fun netCodeOfCause(cause: Throwable?): NetCode = when (cause) {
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

    /**
     * Single exit for every failure, with the log and stat written before the callback runs.
     */
    private fun notifyRequestFailed(code: Int, msg: String) {
        MLog.e("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25 errorCode=$code errorMsg=$msg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
        callBack?.onFailed(code, msg)
    }

}
