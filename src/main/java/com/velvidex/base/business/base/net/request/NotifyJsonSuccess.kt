/*
 * Builds a JSONObject from the payload text and passes it to onSuccess, cast to T.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal fun <T> notifyJsonSuccess(cb: INetCallback<T>?, dataResult: String) {
    cb?.onSuccess(JSONObject(dataResult) as T)
}
