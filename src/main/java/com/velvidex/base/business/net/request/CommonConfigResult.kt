/*
 * Hands an optional callback the nullable result string as its success value, read as a G7Config.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback

fun notifyCommonConfigResult(
    callback: INetCallback<Any?>?,
    dataResult: String?,
) {
    callback?.onSuccess(Gson().fromJson(dataResult, G7Config::class.java))
}
