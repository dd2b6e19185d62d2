package com.velvidex.b.base.ad

import ad.render.DrawAdDelegate
import ad.render.ImageAdDelegate
import ad.render.TemplateAdDelegate
import ad.sdk.AdSdkManager
import app.adsdk.AdHitReporter
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

/**
 * The ad SDK as the game's video helpers see it: the exposure switch and version of AdSdkManager,
 * its readiness once init2 has run, the retry budget for invalid ads, the skip hit of an unrewarded
 * close and the delegate that draws each render type of insert ad.
 */
object MixAdManager {

    val isCanExposure: Boolean
        get() = AdSdkManager.getInstance().canExposure

    val sdkVersion: String
        get() = AdSdkManager.getInstance().sdkVersion

    fun adSdkIsValid(): Boolean = AdSdkManager.getInstance().application != null

    /** How many times in a row an invalid ad is dropped and the load tried again. */
    fun retryCount(): Int = 2

    fun hit(adType: Int, config: BaseAdRequestConfig) = AdHitReporter.reportSkip(config, adType, 0)

    /** 1 self-rendered image, 2 draw, 3 template; full-screen ads (4) render themselves. */
    fun getDelegate(renderType: Int): IAdDelegate? = when (renderType) {
        1 -> ImageAdDelegate()
        2 -> DrawAdDelegate()
        3 -> TemplateAdDelegate()
        else -> null
    }
}
