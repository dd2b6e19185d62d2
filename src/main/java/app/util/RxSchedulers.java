/*
 * Builds an RxJava transformer that runs subscription work on a scheduler wrapping
 * AdExecutors.getExecutor() and delivers results on the Android main thread.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ad.concurrent.AdExecutors;

public abstract class RxSchedulers {

    /**
     * 后台线程订阅，主线程回调
     */
    public static ObservableTransformer ioMainTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(RxSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Wraps the executor in a new Scheduler on each call through Schedulers.from.
     */
    public static Scheduler backgroundScheduler() {
        return Schedulers.from(AdExecutors.getExecutor());
    }
}
