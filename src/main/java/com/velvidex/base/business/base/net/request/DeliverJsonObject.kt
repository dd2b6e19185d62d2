/*
 * Parses the payload text into a JSONObject and hands it to the callback with an unchecked cast to
 * T.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

/** 传递 JSONObject */
@Suppress("UNCHECKED_CAST")
suspend fun <T> deliverJsonObject(callback: INetCallback<T>?, dataResult: String) {
    callback?.onSuccess(JSONObject(dataResult) as T)
}
