/*
 * Parses the payload text into a G10Config with Gson and passes it to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.library.net.base.INetCallback


fun deliverG10Config(callBack: INetCallback<Any?>?, dataResult: String) {
    callBack?.onSuccess(Gson().fromJson(dataResult, G10Config::class.java))
}
