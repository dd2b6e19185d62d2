/*
 * Base type for splash ads: each source supplies a listener hook and renders into a container,
 * while render type, title and bid model are fixed here.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.SplashAdListener;

public abstract class CAdSplashData<T> implements ICAdData<T> {
    // 添加开屏广告监听器
    abstract public void setSplashAdListener(SplashAdListener listener);

    // 渲染开屏广告到 ViewGroup 上
    abstract public void renderSplash(Activity topActivity, ViewGroup container);

    @Override
    public int getRenderType() {
        // Every splash subclass reports render type 10 unless it overrides this method.
        return 10;
    }

    @Override
    public String getTitle() {
        // Splash ads have an empty title, never null.
        return "";
    }

    @Override
    public int getBidModel() {
        // Splash data keeps no bid-model field, so this is 0 unless a subclass overrides it.
        return 0;
    }
}
