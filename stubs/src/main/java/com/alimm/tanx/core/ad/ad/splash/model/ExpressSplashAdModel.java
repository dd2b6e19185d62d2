package com.alimm.tanx.core.ad.ad.splash.model;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.splash.TanxSplashAd;
import com.alimm.tanx.core.ad.model.BaseModel;

/** Stand-in for the Tanx SDK's splash ad model: answers with splash ads. */
public class ExpressSplashAdModel extends BaseModel {
    @Override
    protected ITanxAd newAd() {
        return new TanxSplashAd();
    }
}
