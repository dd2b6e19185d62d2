/*
 * Delivers a config string to the callback on the main dispatcher, after parsing it into a
 * G7Config with Gson.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G7Config
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notifyCommonConfigOnMain(
    callback: INetCallback<Any?>?,
    dataResult: String,
) {
    withContext(Dispatchers.Main) {
        // With a null callback the argument is never evaluated, so dataResult is not parsed.
        // Malformed text makes Gson throw JsonSyntaxException.
        callback?.onSuccess(Gson().fromJson(dataResult, G7Config::class.java))
    }
}
