package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback

private fun notifyRealNameParsedAlt(
    callback: INetCallback<RealNameShowCheck?>?,
    dataResult: String?,
) {
    // This runs on the caller's thread. With a null callback, the cast is never evaluated.
    callback?.onSuccess(dataResult as RealNameShowCheck)
}
