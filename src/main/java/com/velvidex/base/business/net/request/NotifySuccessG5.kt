/*
 * Parses word as a G5Config with Gson and passes it to onSuccess.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G5Config
import com.velvidex.base.library.net.base.INetCallback

fun notifySuccessG5(callBack: INetCallback<Any?>?, word: String) {
    callBack?.onSuccess(Gson().fromJson(word, G5Config::class.java))
}
