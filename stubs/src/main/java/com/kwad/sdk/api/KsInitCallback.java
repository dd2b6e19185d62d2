package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK's init callback. */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
