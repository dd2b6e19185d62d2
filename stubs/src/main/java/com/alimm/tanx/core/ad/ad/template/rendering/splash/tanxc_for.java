package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

/** Stand-in for the Tanx SDK's rendered splash ad: the splash ad and its context. */
public class tanxc_for implements INewTanxExpressAd {
    public final Context context;
    public final ITanxSplashAd splashAd;

    public tanxc_for(Context context, ITanxSplashAd splashAd) {
        this.context = context;
        this.splashAd = splashAd;
    }
}
