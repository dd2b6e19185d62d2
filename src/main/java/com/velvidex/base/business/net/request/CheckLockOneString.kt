/*
 * Hands the response text to the callback without parsing it; a null dataResult makes the cast
 * throw.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

/**
 * 用于解析String类型数据
 */
suspend fun checkLockOneString(callback: INetCallback<String>?, dataResult: String?) {
    if (callback != null) {
        callback.onSuccess(dataResult as String)
    }
}
