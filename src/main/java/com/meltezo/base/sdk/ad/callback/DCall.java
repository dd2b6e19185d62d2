/*
 * A callback that hands one value of type T back.
 */
package com.meltezo.base.sdk.ad.callback;

public interface DCall<T> {
    void back(T data);
}
