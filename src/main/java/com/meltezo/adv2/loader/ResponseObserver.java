package com.meltezo.adv2.loader;

import ad.util.AdLogger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one ad-server call: the reply goes to onSuccess, an error to onFailure (which
 * logs it; overriders call super).
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private final Object tag;

    public ResponseObserver(Object tag) {
        this.tag = tag;
    }

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
        AdLogger.error("adSdk request failed " + (tag == null ? "" : tag), e);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
