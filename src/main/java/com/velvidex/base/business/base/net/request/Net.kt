/*
 * Wraps one shared Retrofit NetService so callers can send GET and POST requests and get typed
 * results through an INetCallback. Each request goes to the service, and the returned stream is
 * handed to RxUtil.rx with a String callback. A successful raw body is passed, along with the
 * caller's callback and URL, to ResponseParser.onNextParse. A failure forwards its code and
 * message unchanged. Map-based POSTs are serialized into a JSON body first, and each overload
 * without headers delegates with a null header map, which becomes an empty map.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetService
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object Net {

    const val TAG = "HttpRequest"

    /**
     * Created once, when Net is first accessed, and shared by every request. It must stay public
     * because public inline functions can only reference public members.
     */
    val privateService: NetService = RetrofitUtil.mInstance.getService(NetService::class.java)

    inline fun <reified T> get(url: String, map: Map<String, String>?, callback: INetCallback<T>?) {
        get(url, map, callback, null)
    }

    inline fun <reified T> get(url: String, queryMap: Map<String, String>?, callBack: INetCallback<T>?, headerMap: Map<String, String>? = null) {
        // If the service returns null, nothing subscribes and callBack is never invoked, neither
        // for success nor for failure.
        privateService.get(url, queryMap, headerMap ?: emptyMap())?.let { it ->
            RxUtil.rx(it, object : INetCallback<String?> {
                override fun onSuccess(dataResult: String?) {
                    // Converts the raw response into T and notifies the caller
                    ResponseParser.onNextParse(dataResult ?: "", url, callBack)
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    // With a null callBack, the failure is dropped.
                    callBack?.onFailed(errorCode, errorMsg)
                }

            })
        }
    }

    inline fun <reified T> post(url: String, map: Map<String, String>?, callback: INetCallback<T>?) {
        post(url, map, callback, null)
    }

    inline fun <reified T> post(url: String, bodyMap: Map<String, String>?, callBack: INetCallback<T>?, headerMap: Map<String, String>? = null) {
        // A null bodyMap becomes the JSON object {}, and values stay JSON strings, so mapOf("id"
        // to "7") gives {"id":"7"}.
        val json: String = JSONObject(bodyMap ?: emptyMap<String, String>()).toString()
        val formBody = json.toRequestBody("application/json".toMediaTypeOrNull())
        post(url, formBody, callBack, headerMap)
    }

    inline fun <reified T> post(url: String, requestBody: RequestBody, callback: INetCallback<T>?) {
        post(url, requestBody, callback, null)
    }

    inline fun <reified T> post(url: String, requestBody: RequestBody, callBack: INetCallback<T>?, headerMap: Map<String, String>? = null) {
        // As with get, a null result from the service means no request runs and no callback fires.
        privateService.post(url, requestBody, headerMap ?: emptyMap())?.let { it ->
            RxUtil.rx(it, object : INetCallback<String?> {
                override fun onSuccess(dataResult: String?) {
                    // Converts the raw response into T and notifies the caller
                    ResponseParser.onNextParse(dataResult ?: "", url, callBack)
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    callBack?.onFailed(errorCode, errorMsg)
                }

            })
        }
    }
}
