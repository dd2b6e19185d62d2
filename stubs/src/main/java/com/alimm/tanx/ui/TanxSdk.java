package com.alimm.tanx.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreManager;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.net.MonitorEventHandler;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.ExposureConfig;
import ad.sdk.config.ExposureConfigBuilder;

/**
 * Stand-in for the Tanx ad SDK's entry point, which no registry serves: init answers through its
 * listener (an empty app id fails); after it the SDK manager hands out loaders, and the exposer
 * (the SDK's monitor URL sender, carried in the app) has its config: monitor URLs go out through
 * the stand-in network layer; traces have no collector.
 */
public final class TanxSdk {
    private static ITanxCoreManager manager;

    private TanxSdk() {
    }

    public static void init(Context context, TanxConfig config, TanxInitListener listener) {
        if (TextUtils.isEmpty(config.getAppId())) {
            listener.error(-1, "app id is empty");
            return;
        }
        manager = new TanxCoreManager();
        ConfigHolder.instance.context = context;
        ConfigHolder.instance.exposureConfig = new ExposureConfig(new ExposureConfigBuilder(new MonitorEventHandler(), null));
        listener.succ();
    }

    /** The SDK manager, or null before a successful init. */
    public static ITanxCoreManager getSDKManager() {
        return manager;
    }
}
