package com.anythink.core.basead.adx.api;

/** Stand-in for the AnyThink SDK's self-hosted ADX switch (the stand-in has one network mode). */
public class ATAdxSetting {
    private static final ATAdxSetting instance = new ATAdxSetting();

    public static ATAdxSetting getInstance() {
        return instance;
    }

    public void openAdxNetworkMode(String placementId) {
    }
}
