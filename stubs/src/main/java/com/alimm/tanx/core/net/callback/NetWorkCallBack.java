package com.alimm.tanx.core.net.callback;

/** Stand-in for the Tanx SDK's network result callback. */
public interface NetWorkCallBack<T> {
    void succ(T result);

    void error(int code, String message, String detail);
}
