package com.velvidex.base.library.net.base;

import app.util.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * Runs a request in the background and hands its body, or its failure, to the callback on the main
 * thread. An HTTP error keeps its status and message; any other error is NetCode.Default.
 */
public final class RxUtil {

    private RxUtil() {
    }

    @SuppressWarnings("unchecked")
    public static void rx(Observable<String> observable, final INetCallback<String> callback) {
        observable.compose(RxSchedulers.ioMainTransformer()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    callback.onFailed(((HttpException) e).code(), e.getMessage());
                } else {
                    callback.onFailed(NetCode.Default.getCode(), String.valueOf(e));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
