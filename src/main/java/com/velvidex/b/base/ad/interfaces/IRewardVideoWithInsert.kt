package com.velvidex.b.base.ad.interfaces

/**
 * As IRewardVideo, for a video loaded together with an insert ad: isInsert tells which of the two
 * paid out.
 */
interface IRewardVideoWithInsert {
    fun videoComplete(isInsert: Boolean, ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int = 0)
}
