package com.velvidex.base.business.net.bean.group

import com.velvidex.app.BuildConfig

/**
 * The app's config from "/app/common", as the reward-video helpers read it: the video load timeout
 * (ms), the dialog load timeout and the pause between two videos (s), whether a finished video
 * closes itself, and the insert positions drawn as images. Each project group's config reads the
 * same fields.
 */
open class CommonConfig {
    var videoTimeout: Long = 10_000L
    var adTimeout: Int = 10
    var scanVideoLimit: Int = 0
    var autoCloseAd: Boolean = false
    var adIds: AdIds = AdIds()

    class AdIds {
        var staticImage: Int = BuildConfig.AD_POS_STATIC_IMAGE
        var fixedImage: Int = BuildConfig.AD_POS_FIXED_POSITION
    }

    fun convert2CommonConfig(): CommonConfig = this
}
