package com.alimm.tanx.core.ad.ad.splash;

import com.alimm.tanx.core.ad.ITanxAd;

/** Stand-in for the Tanx SDK's splash ad data. */
public interface ITanxSplashAd extends ITanxAd {
}
