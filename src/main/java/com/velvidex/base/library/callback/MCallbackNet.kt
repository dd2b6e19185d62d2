package com.velvidex.base.library.callback

/**
 * What the business layer gets from one request to the app's server, after its stat is sent.
 */
interface MCallbackNet<T> {
    fun onSuccess(result: T)

    fun onFailed(code: Int, errorInfo: String)
}
