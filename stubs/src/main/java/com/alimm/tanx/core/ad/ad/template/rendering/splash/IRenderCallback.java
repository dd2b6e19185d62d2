package com.alimm.tanx.core.ad.ad.template.rendering.splash;

/** Stand-in for the Tanx SDK's splash render callback: told when the splash is over. */
public interface IRenderCallback {
    void onAdFinish();
}
