package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Tanx SDK's splash ad view (a plain FrameLayout). */
public class TanxSplashAdView extends FrameLayout {
    public TanxSplashAdView(Context context) {
        super(context);
    }
}
