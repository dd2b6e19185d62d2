/*
 * Base type for a loaded insert or feed ad. It stores the bid model and declares what each ad
 * source must provide: event and dislike listeners, click-view registration, the draw, screen and
 * template render paths, and the page lifecycle hooks resume and destroy.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;

import java.util.List;

public abstract class CAdData<T> implements ICAdData<T> {
    /**
     * 出价模式
     */
    protected int bidModel = 0;

    @Override
    public int getBidModel() {
        return bidModel;
    }

    public void setBidModel(int bidModel) {
        this.bidModel = bidModel;
    }

    // 设置广告回调事件
    abstract public void setAdEventListener(AdEventListener lis);

    // 获取广告描述
    abstract public String getDesc();

    abstract public void setAsRewardVideoAd(boolean currentAsReward);

    abstract public void setDislikeListener(DislikeListener dislikeListener);

    /**
     * 全屏下注册自渲染的View
     */
    abstract public void registerClickView(Activity view, ViewGroup container, List<View> views, List<View> creativeViews);

    /**
     * 渲染信息流视频广告
     */
    abstract public void renderDraw(ViewGroup container);

    /**
     * 渲染信息流图文广告
     */
    abstract public void renderScreen(Activity container);

    /**
     * 渲染信息流模板广告
     */
    abstract public void renderTemplate(ViewGroup container);

    /**
     * 页面 onDestroy 的时候调用，及时释放广告资源
     */
    abstract public void destroy();

    /**
     * 页面 onResume 的时候调用
     */
    abstract public void resume();

    /**
     * Values that getInteractionType can return for what an interaction with the ad leads to;
     * UNKNOWN covers anything outside the listed kinds.
     */
    public enum InteractionType {
        HTML,
        DOWNLOAD,
        MINI_PROGRAM,
        DIAL, // 拨打电话
        DEEP_LINK, //跳转第三方应用
        UNKNOWN
    }

    abstract public void closeForce();

    abstract public InteractionType getInteractionType();

    abstract public String getImageUrl();

    abstract public String getSource();

    abstract public int getMaterialType();
}
