/*
 * Base type for reward video ads. Sources implement the listener hook, a validity check, loading,
 * showing from either an Activity or a Fragment, an optional report session and a bidding flag.
 * The bid model is stored here in the same way as in CAdData.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;

import app.report.AdSession;

public abstract class CAdVideoData<T> implements ICAdData<T> {

    /**
     * 出价模式
     */
    protected int bidModel = 0;
    // 设置广告监听
    abstract public void setRewardAdListener(RewardVideoAdListener listener);

    // 广告数据是否有效
    abstract public boolean isAdEntityValid();

    // 加载广告
    abstract public void loadAd();

    // 显示广告
    abstract public void showAd(Activity activity);

    /**
     * Overload for showing the ad when the caller holds a Fragment instead of an Activity.
     */
    abstract public void showAd(Fragment activity);

    // 获取广告子类型
    abstract public int getSubAdType();

    /**
     * May be null, so callers must check the result before use.
     */
    @Nullable
    public abstract AdSession getAdSession();

    public abstract void setAdSession(@Nullable AdSession adSession);

    /**
     * Boxed Integer, so it can be null; it is separate from the int bidModel.
     */
    public abstract Integer getBiddingFlag();

    public abstract void setBiddingFlag(Integer biddingFlag);

    @Override
    public int getBidModel() {
        return bidModel;
    }

    public void setBidModel(int bidModel) {
        this.bidModel = bidModel;
    }

}
