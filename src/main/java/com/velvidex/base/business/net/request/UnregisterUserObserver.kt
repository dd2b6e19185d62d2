/*
 * Turns the raw String body of an RxJava response into an INetCallback result for
 * UnregisterResult. onNext rejects blank text, then in an IO coroutine reads a JSON envelope:
 * status from "status" or "code", message from "message", payload from "data" or "result", else
 * the whole text. When NetCode.isNetOk accepts the status, Gson maps the payload and onSuccess
 * runs on Dispatchers.Main; otherwise status and message go to onFailed. onError turns an
 * HttpException into its HTTP code and any other throwable into a NetCode entry chosen by its
 * cause, and every failure is logged and recorded with url.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.UnregisterResult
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
 * callBack may be null, so every delivery uses a safe call and a null callback drops the outcome;
 * url is used only to tag log lines and statistics.
 */
class UnregisterUserObserver(
    private val callBack: INetCallback<UnregisterResult>?,
    private val url: String
) : Observer<String> {
    /**
     * Nothing is set up here and the Disposable is not stored.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        // 确保数据非空
        if (value.isBlank()) {
            // Blank includes whitespace-only text such as "  "; this path fails synchronously on
            // the calling thread with the code and message of NetCode.NullDataException and starts
            // no coroutine.
            val netCode = NetCode.NullDataException
            val (errorCode, errorMsg) = netCode.code to netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(
                url,
                "onError errorCode=$errorCode errorMsg=$errorMsg"
            )
            callBack?.onFailed(errorCode, errorMsg)
            // Returning here keeps blank text away from the JSONObject constructor, which would
            // otherwise throw while parsing.
            return
        }
        try {
            //-------------------------------------扔到IO协程线程处理----------------------------------
            CoroutineScope(Dispatchers.IO).launch {
                // From here on the work runs on Dispatchers.IO in a new CoroutineScope created for
                // each onNext call, so onNext returns before parsing has finished.
                MLog.d("ResponseParserData：$value")
                // The JSONObject constructor throws JSONException when the text is not a JSON
                // object, for example a top-level array or plain text.
                val dataObject = jsonBodyOrFail(value, url, callBack) ?: return@launch
                //状态码，确定是否成功
                val mStatus = if (dataObject.has("status")) {
                    // "status" takes precedence over "code", so {"status":200,"code":500} yields
                    // 200; optInt gives 0 when the value cannot be read as a number.
                    dataObject.optInt("status")
                } else if (dataObject.has("code")) {
                    dataObject.optInt("code")
                } else {
                    // With neither key present the status is 0, and NetCode.isNetOk alone decides
                    // whether that counts as success.
                    0
                }
                //提示信息
                val mMessage = if (dataObject.has("message")) {
                    // optString returns the value as text even when it is a number or a boolean.
                    dataObject.optString("message")
                } else {
                    ""
                }
                //业务数据（JSON格式）
                val mBodyJsonStr: String = when {
                    // optString turns a nested object into its JSON text, so {"data":{"a":1}}
                    // yields {"a":1} for Gson below; "data" wins over "result" when both exist.
                    dataObject.has("data") -> dataObject.optString("data")
                    dataObject.has("result") -> dataObject.optString("result")
                    else -> {
                        // data字段为空，如果要处理空数据，可以在这里处理
                        value
                    }
                }
                //------------------------
                // 检查状态码是否成功
                if (NetCode.isNetOk(mStatus)) {
                    //--------------------------------根据期望类型处理 JSONObject----------------------
                    // 根据期望类型处理
                    when (UnregisterResult::class) {
                        // Each branch of this when delivers on Dispatchers.Main and then returns
                        // from the coroutine, which skips the Gson step that follows the when.
                        JSONObject::class -> {
                            withContext(Dispatchers.Main){
                                callBack?.onSuccess(JSONObject(mBodyJsonStr) as UnregisterResult)
                            }
                            return@launch
                        }

                        String::class -> {
                            withContext(Dispatchers.Main){
                                callBack?.onSuccess(mBodyJsonStr as UnregisterResult)
                            }
                            return@launch
                        }
                        Boolean::class -> {
                            withContext(Dispatchers.Main){
                                callBack?.onSuccess(true as UnregisterResult)
                            }
                            return@launch
                        }
                        // 这里是 Any 类型不是 Object
                        Any::class -> {
                            withContext(Dispatchers.Main){
                                callBack?.onSuccess(mBodyJsonStr as UnregisterResult)
                            }
                            return@launch
                        }

                        else -> {}
                    }
                    //-------------------------------------------------------------------------------------
                    try {
                        // 如果 mBodyJsonStr 不为空，继续解析
                        if (!mBodyJsonStr.isBlank()) {
                            // Gson fills the fields of UnregisterResult from matching payload
                            // keys; a malformed payload throws JsonSyntaxException, which the
                            // catch below handles.
                            val result: UnregisterResult? = Gson().fromJson(mBodyJsonStr, UnregisterResult::class.java)
                            // withContext suspends the IO coroutine until the callback has
                            // finished on the main thread, so onSuccess always runs on Main.
                            withContext(Dispatchers.Main){
                                callBack?.onSuccess(result as UnregisterResult)
                            }
                            return@launch
                        } else {
                            // 处理空数据的情况
                            MToast.showDebug("空数据")
                            // Reached when "data" or "result" exists but holds blank text, for
                            // example {"status":200,"data":""}; the case is reported to the log
                            // and to statistics, then to onFailed.
                            MLog.e("接口异常--空数据")
                            MStatNew.hitHttpParseError(
                                url,
                                "请求结果空数据"
                            )
                            withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                            return@launch
                        }
                    } catch (e: JsonSyntaxException) {
                        MToast.showDebug("Exception:$e")
                        MLog.e("接口异常--Exception:$e")
                        MStatNew.hitHttpParseError(url, "T Exception:$e")
                        withContext(Dispatchers.Main) { callBack?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                        return@launch
                    }
                } else if (!NetCode.isNetOk(mStatus)) {
                    withContext(Dispatchers.Main) {
                        // The server's own status and message pass through unchanged, so
                        // {"code":401,"message":"x"} reaches onFailed(401, "x") when isNetOk(401)
                        // is false.
                        val (errorCode, errorMsg) = mStatus  to mMessage
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(
                            url,
                            "onError errorCode=$errorCode errorMsg=$errorMsg"
                        )
                        callBack?.onFailed(errorCode, errorMsg)
                        // This exits only the Main block; the coroutine then ends because nothing
                        // follows it.
                        return@withContext
                    }
                }
            }
        } catch (e: JsonParseException) {
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Only e.cause is examined; the arms are tested top to bottom, the first match wins,
            // and a null cause falls through to NetCode.Default.
            val (errorCode, errorMsg) = when (e.cause) {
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
                    // JsonSyntaxException is a subclass of Gson's JsonParseException, so it has to
                    // be tested before that arm to get its own code.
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
            }.let { it.code to it.msg }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: JSONException) {
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // Same cause-to-NetCode mapping as above, applied to the cause of an org.json
            // JSONException.
            val (errorCode, errorMsg) = when (e.cause) {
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
            }.let { it.code to it.msg }
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        } catch (e: Exception) {
            MStatNew.hitHttpParseError(url, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")
            // An HttpException carries the HTTP status, so e.code() becomes the error code
            // directly, for example 404 for a not-found response; other exceptions are classified
            // by their cause.
            when (e) {
                is HttpException -> {
                    MLog.e("HttpException: " + e.code())
                    // Retrofit builds the HttpException message as "HTTP " plus code and reason,
                    // so the fallback text is used only when message is null.
                    val (errorCode, errorMsg) = (e.code() to (e.message ?: "服务端异常"))
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(
                        url,
                        "onError errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    callBack?.onFailed(errorCode, errorMsg)
                }
                else -> {
                    val (errorCode, errorMsg) = when (e.cause) {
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
                    }.let { it.code to it.msg }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(
                        url,
                        "onError errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
        }
    }

    /**
     * RxJava calls this instead of onNext when the request fails, for example on a network error
     * or, with Retrofit's RxJava2 adapter, a non-2xx response wrapped in HttpException; it runs on
     * the emitting thread without switching to Main.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        when (e) {
            is HttpException -> {
                MLog.e("HttpException: " + e.code())
                val (errorCode, errorMsg) = (e.code() to (e.message ?: "服务端异常"))
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
            else -> {
                // Because only the cause is inspected, a ConnectException delivered directly with
                // no cause maps to NetCode.Default, while one wrapped as the cause maps to
                // NetCode.ConnectException.
                val (errorCode, errorMsg) = when (e.cause) {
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
                }.let { it.code to it.msg }
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * Completion needs no action, since results are delivered from onNext and onError only.
     */
    override fun onComplete() {
    }

}
