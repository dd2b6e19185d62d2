/*
 * Reports success with an empty AdReward, carrying no response data; it is skipped
 * when the callback is null.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.library.net.base.INetCallback

private suspend fun notifyTrueReward(callback: INetCallback<AdReward>?) {
    if (callback != null) {
        callback.onSuccess(AdReward())
    }
}
