package com.meltezo.base.sdk.ad.delegate;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.Call;

/**
 * Draws one render type of insert ad into a container. Subclasses call invokeRenderImageCall once
 * the ad is drawn.
 */
public abstract class IAdDelegate {
    private Call renderImageCallback;
    private Call adClickCallback;

    public IAdDelegate setRenderImageCallback(Call renderImageCallback) {
        this.renderImageCallback = renderImageCallback;
        return this;
    }

    public IAdDelegate setAdClickCallback(Call adClickCallback) {
        this.adClickCallback = adClickCallback;
        return this;
    }

    public void invokeRenderImageCall() {
        if (renderImageCallback != null) {
            renderImageCallback.back();
        }
    }

    public void renderAd(CAdData data, Activity activity, ViewGroup group) {
    }

    public void onDestroy() {
    }
}
