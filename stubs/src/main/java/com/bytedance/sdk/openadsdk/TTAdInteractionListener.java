package com.bytedance.sdk.openadsdk;

import java.util.Map;

/** Stand-in for the Pangle SDK's global ad event listener (install events). */
public interface TTAdInteractionListener {
    void onAdEvent(int type, Map map);
}
