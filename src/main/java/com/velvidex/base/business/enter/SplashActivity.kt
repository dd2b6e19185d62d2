package com.velvidex.base.business.enter

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdSplashData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.SplashAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.app.BuildConfig
import com.velvidex.b.base.R
import com.velvidex.base.business.base.initAfterPrivacy
import common.SplashCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The launcher: shows layout_splash, runs the post-consent init (no consent screen:
 * UI_SHOW_PRIVACY_CONFIRM is false) and on its callback loads the splash ad into
 * layout_splash_container. The ad's close, or a failed load, ends the launcher's part (the game
 * screen that would follow is an engine host, not part of this build).
 */
class SplashActivity : Activity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)
        initAfterPrivacy { showSplashAd() }
    }

    /** Loads the splash ad into layout_splash_container. */
    private fun showSplashAd() {
        val container = findViewById<ViewGroup>(R.id.layout_splash_container)
        val listener = object : SplashAdListener {
            override fun onAdShow() {}
            override fun onAdClick() {}
            override fun onAdClose() = finish()
        }
        // A fallback splash that plays by itself takes its listener from here.
        SplashCache.getInstance().put("splashCall", listener)
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(BuildConfig.AD_POS_SPLASH)
            .setAdPage("splash")
            .setParentView(container)
            .setAutoPlay(true)
            .build()
        MixAdLoader.getInstance().loadSplash(this, config, object : AdCallBack<CAdSplashData<*>> {
            override fun onAdLoad(ad: CAdSplashData<*>) {
                ad.setSplashAdListener(listener)
                ad.renderSplash(this@SplashActivity, container)
            }

            override fun onAdFail(msg: String) = finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
