package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Baidu ad SDK's init config (no registry serves the SDK): init answers
 * through the init listener; an empty app sid fails.
 */
public class BDAdConfig {
    private String appsid;
    private BDAdInitListener initListener;

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public void init() {
        if (initListener == null) {
            return;
        }
        if (TextUtils.isEmpty(appsid)) {
            initListener.fail();
        } else {
            initListener.success();
        }
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            config.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
