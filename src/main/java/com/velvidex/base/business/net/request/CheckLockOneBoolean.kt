/*
 * Reports success as the constant true and reads no response data; does nothing when there is no
 * callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 用于解析Boolean类型数据
 */
suspend fun checkLockOneBoolean(callback: INetCallback<Any>?) {
    if (callback != null) {
        callback.onSuccess(true)
    }
}
