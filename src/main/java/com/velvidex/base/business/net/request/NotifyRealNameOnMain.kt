package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun notifyRealNameOnMain(
    callback: INetCallback<RealNameShowCheck?>?,
    dataResult: String,
) {
    // The callback runs on the main thread, and this suspends until it returns. With a null
    // callback, the safe call skips parsing dataResult.
    withContext(Dispatchers.Main) { callback?.onSuccess(Gson().fromJson(dataResult, RealNameShowCheck::class.java)) }
}
