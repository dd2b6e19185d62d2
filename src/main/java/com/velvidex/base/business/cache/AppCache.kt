package com.velvidex.base.business.cache

/**
 * Settings the app keeps from its server. Group.data is the game group's config; until it arrives
 * it holds these defaults (timeouts: videoTimeout in ms, adTimeout and scanVideoLimit in s).
 */
object AppCache {
    object Group {
        var data = GroupData()
    }

    class GroupData {
        var videoTimeout: Long = 10000
        var adTimeout: Int = 5
        var scanVideoLimit: Int = 30
        var autoCloseAd: Boolean = false
        var adIds = AdIds()
    }

    class AdIds {
        var staticImage: Int = 0
        var fixedImage: Int = 0
    }
}
