/*
 * Turns a list of delays in seconds into timed events: each value is emitted to the observer on
 * the main thread once that many seconds have passed. Disposing the returned Disposable cancels
 * any timers still pending.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class TimerEventUtils {

    public static Disposable subscribeTimerObservable(Iterable<Integer> timeInSeconds, DisposableObserver<Integer> timerObserver) {
        // flatMap runs all the timers at once, so values arrive in order of delay, not list order:
        // [5, 2] emits 2 and then 5.
        return Observable.fromIterable(timeInSeconds)
                .flatMap(time -> Observable.timer(time, TimeUnit.SECONDS).map(tick -> time))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(timerObserver);
    }
}
