/*
 * Parses word as a JSONObject and passes it, cast to G5Config, to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

fun notifySuccessG5(callBack: INetCallback<Any?>?, word: String) {
    callBack?.onSuccess(JSONObject(word) as G5Config)
}
