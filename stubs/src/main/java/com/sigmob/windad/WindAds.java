package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Sigmob ad SDK's entry point, which no registry serves: init answers through
 * its listener (an empty app id fails), start succeeds once init has.
 */
public class WindAds {
    private static final WindAds shared = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return shared;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        if (TextUtils.isEmpty(options.appId)) {
            listener.onInitializationFail("app id is empty");
            return;
        }
        this.options = options;
        listener.onInitializationSuccess();
    }

    public void start(OnStartListener listener) {
        if (options == null) {
            listener.onStartFail("start before init");
        } else {
            listener.onStartSuccess();
        }
    }
}
