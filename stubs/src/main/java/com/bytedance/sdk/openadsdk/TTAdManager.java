package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle SDK's ad manager. */
public class TTAdManager {
    TTAdInteractionListener interactionListener;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void register(TTAdInteractionListener listener) {
        interactionListener = listener;
    }

    public String getSDKVersion() {
        // Fixed text here, where the real manager gives the SDK's version.
        return "stand-in";
    }
}
