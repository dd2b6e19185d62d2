/*
 * Passes dataResult, read by Gson as a RealNameAuthResult, straight to the callback's onSuccess on
 * the caller's thread.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * 类功能: 获取身份验证  直接将dataResult转为实体类回调
 */
fun checkIdentityAuthDirect(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) {
    callback?.onSuccess(Gson().fromJson(dataResult, RealNameAuthResult::class.java))
}
