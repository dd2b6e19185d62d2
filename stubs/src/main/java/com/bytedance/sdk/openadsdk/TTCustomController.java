package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's privacy controller: the app hands it the device OAID. */
public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
