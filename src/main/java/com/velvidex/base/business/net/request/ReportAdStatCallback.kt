/*
 * Accepts the outcome of the ad stat report: success values are cast to Boolean, and both outcomes
 * are then ignored.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

class ReportAdStatCallback: INetCallback<Any?> {

    fun onSuccess(boolean: Boolean) {
    }

    override fun onSuccess(o: Any?) {
        onSuccess(o as Boolean)
    }

    override fun onFailed(code: Int, errorInfo: String) {

    }
}
