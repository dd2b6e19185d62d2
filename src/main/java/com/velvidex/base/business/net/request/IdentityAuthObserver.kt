/*
 * Turns the raw text response of a real-name authentication request into calls on an
 * INetCallback<RealNameAuthResult>. onNext rejects a blank body at once, then parses the body on a
 * background coroutine. It reads the status or code, the message, and the data or result fields,
 * and then either builds the result with Gson and delivers success on the main dispatcher, or
 * passes the body's own code and message to onFailed. onError turns upstream failures into an
 * error code: the HTTP status for an HttpException, otherwise a NetCode chosen from the
 * exception's cause. Every failure path logs and reports to hitHttpParseError with the url before
 * onFailed is called, and the callback may be null, so every delivery is a safe call.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.RealNameAuthResult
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * The url is used only as a label in logs and reports. The callback is nullable, and when it is
 * null, parsing, logging and reporting still run but nothing is delivered.
 */
class IdentityAuthObserver(private val callBack: INetCallback<RealNameAuthResult>?, private val url:String) : Observer<String> {

    /**
     * No Disposable is kept, so this observer never cancels its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Results are delivered asynchronously except for the blank-body case, because the parsing is
     * launched and this method returns before any callback fires.
     */
    override fun onNext(value: String) {
        val cb = callBack
        // A blank body is reported with NullDataException's code and message on the calling
        // thread, and the return skips the coroutine entirely.
        if (value.isBlank()){//整个json是空的，而不是json中的data是空的
            val errorCode = NetCode.NullDataException.code
            val errorMsg = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            cb?.onFailed(errorCode, errorMsg)
            return
        }

        try {
            // A new IO scope is created for each response. JSON parsing, Gson mapping and the
            // success check all run off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                MLog.d("ResponseParserData："+value)
                val data2 = try {
                    JSONObject(value)
                } catch (e: JSONException) {
                    val errorCode = NetCode.JSONException.code
                    val errorMsg = NetCode.JSONException.msg
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                    MStatNew.hitHttpParseError(url, "JSONException:$e")
                    withContext(Dispatchers.Main) {
                        cb?.onFailed(errorCode, errorMsg)
                    }
                    return@launch
                }
                // status takes priority over code, so {"status":1,"code":2} gives 1 and a body
                // with neither key gives 0. optInt also returns 0 when the value can't be read as
                // a number.
                val resultCode =  if (data2.has("status")){
                    data2.optInt("status")
                }else if (data2.has("code")){
                    data2.optInt("code")
                }else{
                    0
                }
                // A missing message becomes an empty string, which is what onFailed receives in
                // that case.
                val resultMessage = if (data2.has("message")){
                    data2.optString("message")
                }else{
                    ""
                }

                //逻辑类型data,有的为result
                val data = if (data2.has("data")){
                    // optString returns a nested object as JSON text, so {"data":{"id":1}} yields
                    // the string {"id":1} for Gson to parse.
                    data2.optString("data")
                }else if(data2.has("result")){
                    data2.optString("result")
                }else{
                    // With neither data nor result present, the whole body is handed to Gson, so
                    // top-level fields map straight onto RealNameAuthResult.
                    value
                }

                // Whether a code counts as success is decided entirely by NetCode.isNetOk. Any
                // other code goes to the failure branch with the body's own code and message.
                if (NetCode.isNetOk(resultCode)){
                                // The delivery branch is chosen by comparing this KClass with the
                                // listed classes, and the final else branch deserializes into
                                // RealNameAuthResult with Gson.
                                val resultClass: KClass<*> = RealNameAuthResult::class
                                when (resultClass) {
                                    JSONObject::class -> withContext(Dispatchers.Main) {
                                        cb?.onSuccess(JSONObject(data) as RealNameAuthResult)
                                    }

                                    String::class -> withContext(Dispatchers.Main) {
                                        callBack?.onSuccess(data as RealNameAuthResult)
                                    }

                                    Boolean::class -> withContext(Dispatchers.Main) {
                                        cb?.onSuccess(true as RealNameAuthResult)
                                    }

                                    Any::class -> withContext(Dispatchers.Main) {
                                        val gson = Gson()
                                        val bean = gson.fromJson(data, Any::class.java)
                                        cb?.onSuccess(bean as RealNameAuthResult)
                                    }

                                    else -> try {
                                        // Blank data such as {"data":""} is toasted in debug,
                                        // logged, reported and sent to onFailed.
                                        if (data.isNotBlank()) {
                                            val gson = Gson()
                                            val bean = gson.fromJson(
                                                data,
                                                RealNameAuthResult::class.java
                                            )
                                            // Gson parsing stays on IO, and only the callback
                                            // itself is switched to the main dispatcher.
                                            withContext(Dispatchers.Main) {
                                                cb?.onSuccess(bean)
                                            }
                                        } else {
                                            MToast.showDebug("空数据")
                                            MLog.e("接口异常--空数据")
                                            MStatNew.hitHttpParseError(url, "请求结果空数据")
                                            withContext(Dispatchers.Main) { cb?.onFailed(NetCode.NullDataException.code, NetCode.NullDataException.msg) }
                                        }
                                    } catch (e: JsonSyntaxException) {
                                        // A Gson failure in this branch is caught here, logged,
                                        // reported and sent to onFailed.
                                        MToast.showDebug("Exception:$e")
                                        MLog.e("接口异常--Exception:$e")
                                        MStatNew.hitHttpParseError(url, "T Exception:$e")
                                        withContext(Dispatchers.Main) { cb?.onFailed(NetCode.JsonSyntaxException.code, NetCode.JsonSyntaxException.msg) }
                                    }

                                }
                }else{
                    // For example, {"code":401,"message":"x"} gives onFailed(401, "x") on the main
                    // dispatcher when isNetOk rejects 401.
                    withContext(Dispatchers.Main){
                        val errorCode = resultCode
                        val errorMsg = resultMessage
                        MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                        MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                        cb?.onFailed(errorCode, errorMsg)
                    }
                }
            }


        } catch (e: JsonParseException) {
            // Each catch reports to hitHttpParseError twice with different texts, then maps the
            // exception to a code.
            MStatNew.hitHttpParseError(url, "JsonParseException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")

            // Only the cause is examined, never the exception itself, and the first matching type
            // wins. A SocketTimeoutException cause gives NetCode.SocketTimeoutException, while a
            // null or unlisted cause gives NetCode.Default.
            val netCode = when(e.cause){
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
            cb?.onFailed(errorCode, errorMsg)

        }catch (e:JSONException){
            // This uses the same cause mapping and reporting as the Gson JsonParseException path
            // above.
            MStatNew.hitHttpParseError(url, "JSONException:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")

            val netCode = when(e.cause){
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
            cb?.onFailed(errorCode, errorMsg)

        }catch (e:Exception){
            // This covers any other exception. HttpException is checked first so that its HTTP
            // status is used instead of a NetCode.
            MStatNew.hitHttpParseError(url, "Exception:$e")
            MLog.e("onErrorParse: $e")
            MStatNew.hitHttpParseError(url, "onErrorParse: $e")

            //http适配一下
            if (e is HttpException) {
                //    请求code码
                MLog.e("HttpException: ${e.code()}")
                // This is the HTTP status of the response, for example 500, passed to onFailed
                // unchanged.
                val errorCode = e.code()
                // The fallback text is used only when the exception has no message.
                val errorMsg = e.message ?: "服务端异常"
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                cb?.onFailed(errorCode, errorMsg)

            } else {

                val netCode = when(e.cause){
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
                cb?.onFailed(errorCode, errorMsg)
            }
        }
    }

    /**
     * The callback is invoked directly on whichever thread delivers the error; unlike the success
     * path, there is no dispatcher switch.
     */
    override fun onError(e: Throwable) {
        val cb = callBack
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        //http适配一下
        if (e is HttpException) {
            //    请求code码
            MLog.e("HttpException: ${e.code()}")
            // For example, a 404 response gives onFailed(404, message).
            val errorCode = e.code()
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            cb?.onFailed(errorCode, errorMsg)

        } else {

            // An IOException whose cause is UnknownHostException maps to
            // NetCode.UnknownHostException. A bare UnknownHostException with no cause maps to
            // NetCode.Default, because only the cause is matched.
            val netCode = when(e.cause){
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
            cb?.onFailed(errorCode, errorMsg)
        }


    }

    /**
     * Nothing happens on completion, so every result reaches the callback only through onNext or
     * onError.
     */
    override fun onComplete() {

    }
}
