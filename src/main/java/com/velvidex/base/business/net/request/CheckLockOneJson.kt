/*
 * Parses the raw response text into a JSONObject and hands it to the callback on the main
 * dispatcher; with a null callback, no parsing happens.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 用于解析Json类型数据
 */
suspend fun checkLockOneJson(callback: INetCallback<Any>?, dataResult: String?) {
    withContext(Dispatchers.Main) {
        if (callback != null) {
            callback.onSuccess(JSONObject(dataResult))
        }
    }
}
