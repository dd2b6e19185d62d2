package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's express (template) ad. */
public class TTNativeExpressAd extends TTBidAd {
    TTNativeExpressAd(AdSlot slot) {
        super(slot);
    }
}
