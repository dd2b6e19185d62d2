/*
 * Top-level helpers that deliver a registration result to an optional INetCallback. Each does
 * nothing when the callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun notifyRegisterSuccess(
    callback: INetCallback<UserRegister>?,
    dataResult: String?
) {
    callback?.apply {
        onSuccess(dataResult as UserRegister)
    }
}



suspend fun notifyRegisterTrue(
    callback: INetCallback<UserRegister>?
) {
    callback?.apply {
        onSuccess(true as UserRegister)
    }
}



/**
 * Switches to Dispatchers.Main so onSuccess runs on the main thread. dataResult is first parsed
 * into a JSONObject.
 */
suspend fun notifyRegisterOnMain(
    callback: INetCallback<UserRegister>?,
    dataResult: String
    ) {
    withContext(Dispatchers.Main) { // 正常返回
        callback?.apply {
            onSuccess(JSONObject(dataResult) as UserRegister)
        }
    }
}
