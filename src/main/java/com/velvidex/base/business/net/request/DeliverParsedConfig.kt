/*
 * Delivers dataResult read as a G1Config on the calling thread; text Gson can't read throws before
 * onSuccess runs.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverParsedConfig(callback: INetCallback<G1Config>?, dataResult: String?) {
    callback?.onSuccess(Gson().fromJson(dataResult, G1Config::class.java))
}
