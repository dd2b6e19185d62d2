/*
 * A callback with no arguments, as IAdDelegate runs once rendered.
 */
package com.meltezo.base.sdk.ad.callback;

public interface Call {
    void back();
}
