package com.velvidex.b.base.ad.interfaces

/**
 * The game's side of a rewarded video: called once the reward is earned. adType is 0 where the
 * caller has no ad (the debug skip).
 */
interface IRewardVideo {
    fun videoComplete(ecpm: Int, adId: Int, sdkVersion: String, hid: String?, adType: Int = 0)
}
