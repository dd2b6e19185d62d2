/*
 * Top-level helpers that deliver a registration result to an optional INetCallback. Each does
 * nothing when the callback is null.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notifyRegisterSuccess(
    callback: INetCallback<UserRegister>?,
    dataResult: String?
) {
    callback?.apply {
        onSuccess(Gson().fromJson(dataResult, UserRegister::class.java))
    }
}



suspend fun notifyRegisterTrue(
    callback: INetCallback<UserRegister>?
) {
    callback?.apply {
        onSuccess(UserRegister())
    }
}



/**
 * Switches to Dispatchers.Main so onSuccess runs on the main thread. dataResult is first parsed
 * into a UserRegister.
 */
suspend fun notifyRegisterOnMain(
    callback: INetCallback<UserRegister>?,
    dataResult: String
    ) {
    withContext(Dispatchers.Main) { // 正常返回
        callback?.apply {
            onSuccess(Gson().fromJson(dataResult, UserRegister::class.java))
        }
    }
}
