package com.velvidex.base.business.enter

import android.app.Activity
import android.os.Bundle
import com.velvidex.b.base.R
import com.velvidex.base.business.base.initAfterPrivacy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The launcher: shows layout_splash, runs the post-consent init (no consent screen:
 * UI_SHOW_PRIVACY_CONFIRM is false) and on its callback goes on to the splash ad.
 */
class SplashActivity : Activity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)
        initAfterPrivacy { showSplashAd() }
    }

    /** The splash ad ([engine]) starts here. */
    private fun showSplashAd() {
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
