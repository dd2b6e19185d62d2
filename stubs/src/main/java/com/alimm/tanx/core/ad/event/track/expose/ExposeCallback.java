package com.alimm.tanx.core.ad.event.track.expose;

/** Stand-in for the Tanx SDK's exposure commit callback. */
public interface ExposeCallback {
    void onFail(int errorCode, String errorMsg, String url);

    void onSucceed(int code, String url);
}
