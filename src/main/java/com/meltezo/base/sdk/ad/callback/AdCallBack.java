package com.meltezo.base.sdk.ad.callback;

/**
 * Result of one ad load: the ad, or the reason it failed.
 */
public interface AdCallBack<T> {
    void onAdLoad(T ad);

    void onAdFail(String msg);
}
