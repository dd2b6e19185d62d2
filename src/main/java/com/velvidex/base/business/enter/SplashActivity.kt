package com.velvidex.base.business.enter

import android.app.Activity
import android.os.Bundle
import com.velvidex.b.base.R

/**
 * The launcher: shows layout_splash, then goes on to the splash ad.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)
        showSplashAd()
    }

    /** The splash ad ([engine]) starts here. */
    private fun showSplashAd() {
    }
}
