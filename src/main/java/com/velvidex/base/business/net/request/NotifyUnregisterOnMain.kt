/*
 * Switches to Dispatchers.Main, builds a JSONObject from dataResult, casts it to UnregisterResult
 * and hands it to callback; a null callback does nothing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.net.base.INetCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun notifyUnregisterOnMain(callback: INetCallback<Any>?, dataResult: String) {
    withContext(Dispatchers.Main) {
        callback?.onSuccess(JSONObject(dataResult) as UnregisterResult)
    }
}
