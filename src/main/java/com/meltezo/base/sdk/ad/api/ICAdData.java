/*
 * Common contract for every loaded ad, whatever its source: render type, source type, request
 * config, cache flag, load time, title and bid model. T is the source's own ad object type,
 * returned by getAdEntity.
 */
package com.meltezo.base.sdk.ad.api;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public interface ICAdData<T> {
    /**
     * 返回广告的UI类型：模板渲染/自渲染/H5
     */
    int getRenderType();

    /**
     * 获取广告的来源类型
     * @return 参考[@AdType]
     */
    @AdType
    int getAdType();

    void setLoadTime(long endTime);

    /**
     * Paired with isCache, which reports the flag stored here.
     */
    void setCache(boolean cache);

    boolean isCache();

    /**
     * 获取原始的广告数据，不同的广告源返回不同的类型
     * @return 获取广告实体
     */
    T getAdEntity();

    BaseAdRequestConfig getConfig();

    String getTitle();

    long getCreateTime();

    int getBidModel();
}
