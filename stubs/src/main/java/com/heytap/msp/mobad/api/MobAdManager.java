package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * Stand-in for the OPPO (HeyTap) ad SDK's manager, which no registry serves: init answers
 * through its listener; an empty app id fails.
 */
public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed("app id is empty");
        } else {
            listener.onSuccess();
        }
    }

    public String getSdkVerName() {
        return "stand-in";
    }
}
