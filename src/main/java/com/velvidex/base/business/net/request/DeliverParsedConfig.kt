/*
 * Delivers dataResult cast to G1Config on the calling thread; a null or non-G1Config value throws
 * before onSuccess runs.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverParsedConfig(callback: INetCallback<G1Config>?, dataResult: String?) {
    callback?.onSuccess(dataResult as G1Config)
}
