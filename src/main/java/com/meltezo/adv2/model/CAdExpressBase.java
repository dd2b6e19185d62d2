package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/**
 * Base of the wrappers written for this build (banner, template, Kuaishou interstitial): the
 * load callback, and an ad that brings its own rendered view, put into the container by
 * renderTemplate (or renderDraw); without a view the render fails.
 */
public abstract class CAdExpressBase<T> extends CAdBase<T> {
    protected final AdCallBack<CAdData> adCallBack;
    protected View adView;

    protected CAdExpressBase(T adEntity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(adEntity, config);
        this.adCallBack = adCallBack;
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        if (adView == null || container == null) {
            eventListener.onRenderFail();
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void renderDraw(ViewGroup container) {
        renderTemplate(container);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }
}
