/*
 * Parses the payload text into a JSONObject, casts it to G10Config and passes it to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.library.net.base.INetCallback

import org.json.JSONObject

fun deliverG10Config(callBack: INetCallback<Any?>?, dataResult: String) {
    callBack?.onSuccess(JSONObject(dataResult) as G10Config)
}
