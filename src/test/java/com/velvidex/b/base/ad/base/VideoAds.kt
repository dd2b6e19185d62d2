package com.velvidex.b.base.ad.base

import ad.sdk.AdSdkManager
import android.app.Activity
import app.config.AppDebug
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.model.cache.AdCacheManagerV2
import com.meltezo.adv2.model.cache.IstImageAdCacheManager
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService
import com.meltezo.adv2.model.task.AdConfig
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.coef.CoefTool
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdEntity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The ad layer as the app starts it (BaseApp sets SdkAdLoaderV2 behind MixAdLoader), with empty
 * caches, a default ad config and the Pangle stand-in ads the caches are filled with.
 */
object VideoAds {
    lateinit var config: AdConfig
    private var starts = 0L

    /** Resets the ad layer, signs a user in (Pangle pays a user's reward) and starts the game's Activity. */
    fun start(): ActivityController<Activity> {
        // DoubleClick remembers the last close of an earlier test, on a clock each test restarts.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10 * ++starts))
        AppDebug.userId = "7"
        config = AdConfig()
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), config, false)
        CoefTool.init(null, null, JsonObject())
        AdSdkManager.getInstance().setCanExposure(true)
        AdCacheManagerV2.getInstance().init(true)
        BiddingCacheService.getInstance().clearBiddMp()
        InsertBiddingService.bidDataList.clear()
        IstImageAdCacheManager.getInstance()
        IstImageAdCacheManager.videoCacheMap.clear()
        return Robolectric.buildActivity(Activity::class.java).setup()
    }

    /** A Pangle reward video (ad id 41) in the waterfall cache. */
    fun cacheVideo(ecpm: Double): CAdVideoData<*> {
        AdCacheManagerV2.getInstance().setCacheConfig(
            JsonParser.parseString("{\"10151\":{\"posId\":\"v\",\"adId\":41,\"num\":1,\"timeout\":600,\"ecpm\":$ecpm}}").asJsonObject,
            false
        )
        return AdCacheManagerV2.getInstance().allCacheAdList[0]
    }

    /** A Pangle full-screen insert (ad id 31) in the image pre-cache. */
    fun cacheInsert(activity: Activity, ecpm: Double): CAdData<*> {
        val request = BaseAdRequestConfig.Builder().setAdType(108131).setAdId(31).setPositionId("i")
            .setAdExt(AdEntity.AdExt(ecpm)).setAdPage("cache").build()
        var loaded: CAdData<*>? = null
        AdSdkManager.getInstance().loadAd2(activity, request, object : AdCallBack<CAdData<*>> {
            override fun onAdLoad(ad: CAdData<*>) {
                loaded = ad
            }

            override fun onAdFail(msg: String) = throw AssertionError(msg)
        })
        IstImageAdCacheManager.getInstance().readdToCacheListHead(loaded)
        return loaded!!
    }

    /** Runs the main thread until done() holds (the video-with-insert choice waits on a thread). */
    fun awaitMain(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
