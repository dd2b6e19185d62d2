/*
 * Hands a freshly constructed RealNameShowCheck straight to the callback; with a null callback
 * nothing happens.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.library.net.base.INetCallback

private fun notifyRealNameChecked(callback: INetCallback<RealNameShowCheck?>?) {
    callback?.onSuccess(RealNameShowCheck())
}
