package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.adview.AdViewController;

/**
 * An ad slot's view: it hosts the page of one AdViewController and passes resume, pause, mute and
 * destroy on to it. A dismissed view is destroyed.
 */
public class BaseAdView extends DismissibleView {
    public AdViewController controller;
    public int viewId = View.generateViewId();

    public BaseAdView(Context context, AdViewController controller) {
        super(context);
        this.controller = controller;
    }

    public void setPosition(int left, int top) {
        setX(left);
        setY(top);
    }

    public int getViewId() {
        return viewId;
    }

    public void resume() {
        controller.resume();
    }

    public void pause() {
        controller.pause();
    }

    public void setVideoMute(boolean mute) {
        controller.setMute(mute);
    }

    public void destroy() {
        controller.destroy();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onDismissed() {
        destroy();
    }
}
