/*
 * Same delivery as deliverParsedConfig: it casts dataResult to G1Config and calls onSuccess
 * without switching threads.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.INetCallback

private suspend fun deliverParsedConfigText(callback: INetCallback<G1Config>?, dataResult: String?) {
    callback?.onSuccess(dataResult as G1Config)
}
