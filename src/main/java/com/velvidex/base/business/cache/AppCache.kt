package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.group.CommonConfig

/**
 * What the app keeps in memory from its server: the group config and the lock's API version.
 */
object AppCache {

    object Group {
        var data: CommonConfig = CommonConfig()
    }

    object Lock {
        var apiVersion: Int = 0
    }
}
