/*
 * Passes dataResult straight to the callback's onSuccess as a RealNameAuthResult, on the caller's
 * thread and with no parsing.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * 类功能: 获取身份验证  直接将dataResult转为实体类回调
 */
fun checkIdentityAuthDirect(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) {
    callback?.onSuccess(dataResult as RealNameAuthResult)
}
