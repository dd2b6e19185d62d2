package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback

private fun notifyRealNameParsed(
    callback: INetCallback<RealNameShowCheck?>?,
    dataResult: String?,
) {
    // This runs on the caller's thread. With a null callback, dataResult is never parsed.
    callback?.onSuccess(Gson().fromJson(dataResult, RealNameShowCheck::class.java))
}
