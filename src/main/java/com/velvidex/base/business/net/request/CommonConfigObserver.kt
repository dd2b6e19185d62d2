/*
 * Receives the raw response body of an Rx network call as a string and turns it into either a
 * success or a failure notification on an INetCallback. A blank body fails at once on the
 * delivering thread. Otherwise the body is parsed in an IO coroutine, which reads a status code, a
 * message and a payload, then switches to the main thread to call onSuccess with a G1Config or
 * onFailed with the code and message. Transport errors arrive through onError, which maps an
 * HttpException to its HTTP status and any other error to a NetCode entry chosen by the
 * exception's cause. Every failure path logs and reports the url through MStatNew before it
 * notifies.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.business.net.bean.group.G1Config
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
 * The callback is nullable, so every notification is silently skipped when it is null; url is used
 * only in log lines and error statistics.
 */
class CommonConfigObserver( private val callBack: INetCallback<G1Config>?,
                            private val url: String) : Observer<String> {
    /**
     * The disposable is not stored, so this observer never cancels the subscription itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        with(ResponseParser) {
            when{
                // A blank body, including one made only of whitespace, is reported as
                // NetCode.NullDataException synchronously, without starting a coroutine.
                value.isBlank() -> {
                    NetCode.NullDataException.let { response ->
                        val errorCode = response.code
                        val errorMsg = response.msg
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    }
                }
                else -> {
                    try {
                        // Each non-blank response gets its own IO scope, so parsing runs off the
                        // calling thread; every callback inside it is switched to
                        // Dispatchers.Main.
                        CoroutineScope(Dispatchers.IO).launch {
                            MLog.d("ResponseParserData："+value)
                            val responseJson = try {
                                JSONObject(value)
                            } catch (e: JSONException) {
                                MLog.e("onErrorParse: $e")
                                MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                                withContext(Dispatchers.Main) {
                                    callBack?.onFailed(NetCode.JSONException.code, NetCode.JSONException.msg)
                                }
                                return@launch
                            }
                            // status is preferred over code: {"status":200,"code":1} yields 200,
                            // {"code":500} yields 500, and a body with neither key yields 0, which
                            // then goes through NetCode.isNetOk like any other value.
                            val code = if (responseJson.has("status")) {
                                responseJson.optInt("status")
                            } else if (responseJson.has("code")) {
                                responseJson.optInt("code")
                            } else {
                                0
                            }
                            // A missing message becomes an empty string, so onFailed always
                            // receives a non-null msg from this path.
                            val msg: String = if (responseJson.has("message")) {
                                responseJson.optString("message")
                            } else {
                                ""
                            }
                            // The payload is taken from data, then from result, always as a
                            // string: a nested object such as {"result":{"a":1}} becomes the text
                            // {"a":1}. If both keys are absent, the whole body is used as the
                            // payload.
                            val word: String = if (responseJson.has("data")) {
                                responseJson.optString("data")
                            } else if (responseJson.has("result")) {
                                responseJson.optString("result")
                            } else {
                                value
                            }
                            // Success depends only on NetCode.isNetOk applied to the extracted
                            // code; the HTTP status is not consulted at this point.
                            if (NetCode.isNetOk(code)) {
                                // Deliver the payload according to the expected result type
                                when (G1Config::class) {
                                    // The branches compare G1Config's class object against fixed
                                    // types, so which branch runs depends only on G1Config and
                                    // never on the response. Each branch converts word into the
                                    // matching form and casts it to G1Config.
                                    JSONObject::class -> {
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(JSONObject(word) as G1Config)
                                        }
                                    }
                                    String::class -> {
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(word as G1Config)
                                        }
                                    }
                                    Boolean::class -> {
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(true as G1Config)
                                        }
                                    }
                                    Any::class -> {
                                        withContext(Dispatchers.Main) {
                                            callBack?.onSuccess(word as G1Config)
                                        }
                                    }
                                    else -> {
                                        // A non-blank payload is deserialized by Gson into
                                        // G1Config and delivered on the main thread. A blank
                                        // payload, or a Gson failure during conversion, shows a
                                        // debug toast, logs and reports the url, then goes to
                                        // onFailed.
                                        try {
                                            if (word.isNotBlank()) {
                                                val t = Gson().fromJson(word, G1Config::class.java)
                                                withContext(Dispatchers.Main) {
                                                    callBack?.onSuccess(t)
                                                }
                                            } else {
                                                MToast.showDebug("空数据")
                                                MLog.e("接口异常--空数据")
                                                MStatNew.hitHttpParseError(url, "请求结果空数据")
                                                withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                            }
                                        } catch (e: JsonSyntaxException) {
                                            MToast.showDebug("Exception:$e")
                                            MLog.e("接口异常--Exception:$e")
                                            MStatNew.hitHttpParseError(url, "T Exception:$e")
                                            withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                                        }
                                    }
                                }
                            } else {
                                if (!NetCode.isNetOk(code)) {
                                    // The failure path passes the extracted values through
                                    // unchanged: {"code":500,"message":"x"} calls onFailed(500,
                                    // "x") on the main thread whenever isNetOk(500) is false.
                                    withContext(Dispatchers.Main) {
                                        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
                                        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
                                        callBack?.onFailed(code, msg)
                                    }
                                }
                            }
                        }

                    } catch (e: JsonParseException) {
                        MStatNew.hitHttpParseError(url,"JsonParseException:$e")
                        MLog.e("onErrorParse: $e")
                        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                        // The exception's cause is classified, not the exception itself. A null
                        // cause fails every is-check and yields NetCode.Default.
                        e.cause.let { cause ->
                            val response = when {
                                cause is NullPointerException -> NetCode.NullPointerException
                                cause is ConnectException -> NetCode.ConnectException
                                cause is UnknownHostException -> NetCode.UnknownHostException
                                cause is InterruptedException -> NetCode.InterruptedException
                                cause is SocketTimeoutException -> NetCode.SocketTimeoutException
                                // JsonSyntaxException is tested before JsonParseException because
                                // Gson's JsonSyntaxException extends JsonParseException; if the
                                // order were reversed, the syntax entry could never be chosen.
                                cause is JsonSyntaxException -> NetCode.JsonSyntaxException
                                cause is JsonParseException -> NetCode.JsonParseException
                                cause is JSONException -> NetCode.JSONException
                                else -> NetCode.Default
                            }
                            val errorCode = response.code
                            val errorMsg = response.msg

                            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                            callBack?.onFailed(errorCode, errorMsg)
                        }
                    }catch (e: JSONException) {
                        MStatNew.hitHttpParseError(url,"JSONException:$e")
                        MLog.e("onErrorParse: $e")
                        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                        // This uses the same cause-to-NetCode mapping as the JsonParseException
                        // handler, so a JSONException whose cause is null also ends in
                        // NetCode.Default.
                        e.cause.let { cause ->
                            val response = when {
                                cause is NullPointerException -> NetCode.NullPointerException
                                cause is ConnectException -> NetCode.ConnectException
                                cause is UnknownHostException -> NetCode.UnknownHostException
                                cause is InterruptedException -> NetCode.InterruptedException
                                cause is SocketTimeoutException -> NetCode.SocketTimeoutException
                                cause is JsonSyntaxException -> NetCode.JsonSyntaxException
                                cause is JsonParseException -> NetCode.JsonParseException
                                cause is JSONException -> NetCode.JSONException
                                else -> NetCode.Default
                            }
                            val errorCode = response.code
                            val errorMsg = response.msg

                            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                            callBack?.onFailed(errorCode, errorMsg)
                        }
                    }  catch (e: Exception) {
                        MStatNew.hitHttpParseError(url,"Exception:$e")
                        MLog.e("onErrorParse: $e")
                        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
                        when (e) {
                            is HttpException -> {
                                MLog.e("HttpException: " + e.code())
                                // A Retrofit HttpException carries the HTTP status, which becomes
                                // the error code directly; its message falls back to a fixed
                                // server-error text when it is null.
                                val errorCode = e.code()
                                val errorMsg = e.message ?: "服务端异常"

                                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                                callBack?.onFailed(errorCode, errorMsg)
                            }
                            else -> {
                                // Any other exception is classified by its cause alone, exactly as
                                // in the handlers above.
                                e.cause.let { cause ->
                                    val response = when {
                                        cause is NullPointerException -> NetCode.NullPointerException
                                        cause is ConnectException -> NetCode.ConnectException
                                        cause is UnknownHostException -> NetCode.UnknownHostException
                                        cause is InterruptedException -> NetCode.InterruptedException
                                        cause is SocketTimeoutException -> NetCode.SocketTimeoutException
                                        cause is JsonSyntaxException -> NetCode.JsonSyntaxException
                                        cause is JsonParseException -> NetCode.JsonParseException
                                        cause is JSONException -> NetCode.JSONException
                                        else -> NetCode.Default
                                    }
                                    val errorCode = response.code
                                    val errorMsg = response.msg

                                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                                    callBack?.onFailed(errorCode, errorMsg)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rx calls this for stream errors. An HttpException reports its HTTP status, so a 404 response
     * calls onFailed(404, e.message), while any other throwable is classified by its cause. Unlike
     * the success path, the callback here runs on whichever thread Rx delivers the error.
     */
    override fun onError(e: Throwable) {
        with(ResponseParser) {
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            when(e){
                is HttpException -> {
                    MLog.e("HttpException: "+e.code())
                    val errorCode = e.code()
                    val errorMsg = e.message ?: "服务端异常"

                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
                else -> {
                    // Only e.cause is inspected: an error whose cause is a SocketTimeoutException
                    // maps to NetCode.SocketTimeoutException, and an error with no cause maps to
                    // NetCode.Default.
                    e.cause.let { cause ->
                        val response = when {
                            cause is NullPointerException -> NetCode.NullPointerException
                            cause is ConnectException -> NetCode.ConnectException
                            cause is UnknownHostException -> NetCode.UnknownHostException
                            cause is InterruptedException -> NetCode.InterruptedException
                            cause is SocketTimeoutException -> NetCode.SocketTimeoutException
                            cause is JsonSyntaxException -> NetCode.JsonSyntaxException
                            cause is JsonParseException -> NetCode.JsonParseException
                            cause is JSONException -> NetCode.JSONException
                            else -> NetCode.Default
                        }
                        val errorCode = response.code
                        val errorMsg = response.msg

                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        callBack?.onFailed(errorCode, errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Nothing happens on completion, because every notification is sent from onNext or onError.
     */
    override fun onComplete() {

    }
}
