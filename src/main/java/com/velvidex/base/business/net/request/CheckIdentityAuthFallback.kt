/*
 * Hands dataResult to onSuccess as a RealNameAuthResult read by Gson, with no thread switch. A
 * null callback makes it do nothing.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.library.net.base.INetCallback

/**
 * 类功能: 直接将dataResult转为实体类回调
 */
fun checkIdentityAuthFallback(
    callback: INetCallback<RealNameAuthResult>?,
    dataResult: String?
) {
    callback?.onSuccess(Gson().fromJson(dataResult, RealNameAuthResult::class.java))
}
