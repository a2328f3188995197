/*
 * Retry-when handler for RxJava Observables that turns each upstream error into either a delayed
 * retry signal or a final error. Each error raises a counter. While the counter stays below
 * maxRetries, any error other than a type-2 ApiRequestException is answered with a timer whose
 * delay comes from TimesUtils.curveDelayTime, and the timer's emission makes the source
 * resubscribe.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class ExponentialBackoff implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final String TAG = ExponentialBackoff.class.getSimpleName();

    private final int maxRetries;
    private final long retryDelayMillis;
    /**
     * The counter lives on the instance and is never reset, so every subscription that uses one
     * instance shares one retry budget.
     */
    private int retryCount;

    public ExponentialBackoff(final int maxRetries, final long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> attempts) throws Exception {
        return attempts
                .flatMap(throwable -> {
                    // The increment comes first, so with maxRetries 3 the first error (count 1)
                    // and the second (count 2) are retried and the third (count 3) is passed on.
                    // That gives at most maxRetries − 1 retries.
                    if (++retryCount < maxRetries) {
                        // errors of type 2 are not retried
                        if (throwable instanceof ApiRequestException) {
                            if (((ApiRequestException) throwable).getType() == 2) {
                                return Observable.error(throwable);
                            }
                        }

                        // Otherwise, retry the request with curved back off delays.
                        long delay = TimesUtils.curveDelayTime(retryCount, retryDelayMillis);

                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(throwable);
                })
                .doOnNext(ignore -> Log.d(TAG, "Timestamp: " + System.currentTimeMillis()));
    }
}
