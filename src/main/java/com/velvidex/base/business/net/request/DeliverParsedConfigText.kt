/*
 * Same delivery as deliverParsedConfig: it reads dataResult as a G1Config and calls onSuccess
 * without switching threads.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverParsedConfigText(callback: INetCallback<G1Config>?, dataResult: String?) {
    callback?.onSuccess(Gson().fromJson(dataResult, G1Config::class.java))
}
