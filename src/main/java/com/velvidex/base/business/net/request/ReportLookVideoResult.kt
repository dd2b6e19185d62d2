/*
 * Keeps a callback and raw response text; JSON parsing happens only in deliver, and is skipped
 * when callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

/**
 * Delivers the response data to the callback as a JSONObject.
 */
class ReportLookVideoResult(private val callback: INetCallback<Any?>?, private val dataResult: String?) {

    fun deliver() {
        callback?.onSuccess(JSONObject(dataResult))
    }
}
