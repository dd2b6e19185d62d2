package com.alimm.tanx.core.ad;

import android.content.Context;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

/** Stand-in for the Tanx SDK's core manager. */
public interface ITanxCoreManager {
    String getSDKVersion();

    ITanxAdLoader createAdLoader(Context context);
}
