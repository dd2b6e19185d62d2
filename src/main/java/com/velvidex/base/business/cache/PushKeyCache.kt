package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.PushKey
import com.velvidex.base.library.tool.MStore
import json.JsonParser2

/**
 * Keeps the push channels' keys that came with the first lock, as JSON in MStore.
 */
object PushKeyCache {

    fun savePushKeys(pushKeys: ArrayList<PushKey>) {
        MStore.putString("key_push_keys", JsonParser2.toJson(pushKeys))
    }
}
