package com.alimm.tanx.core;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.ad.TanxAdLoader;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

/** Stand-in for the Tanx SDK's core manager: hands out ad loaders. */
public class TanxCoreManager implements ITanxCoreManager {
    @Override
    public String getSDKVersion() {
        return "stand-in";
    }

    @Override
    public ITanxAdLoader createAdLoader(Context context) {
        return new TanxAdLoader();
    }
}
