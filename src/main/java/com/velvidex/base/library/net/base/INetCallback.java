package com.velvidex.base.library.net.base;

/**
 * The result of one request to the app's server: the parsed payload, or the error code and message.
 */
public interface INetCallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String errorInfo);
}
