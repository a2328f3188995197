/*
 * Retry-when handler for RxJava Flowables that makes a new counter on each apply call, so each
 * subscription gets its own retry budget. Each error first goes through shouldRetry, which counts
 * it, and then through retryWithDelay. That step returns either a timer, which makes the source
 * resubscribe, or an error, which ends the stream.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

public class FlowableExponentialBackoff implements Function<Flowable<Throwable>, Publisher<?>> {
    /**
     * Uses ExponentialBackoff's simple name, so log lines from both classes share one tag.
     */
    private static final String TAG = ExponentialBackoff.class.getSimpleName();

    private final int maxRetries;
    private final long retryDelayMillis;

    public FlowableExponentialBackoff(final int maxRetries, final long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) {
        final AtomicInteger retryCount = new AtomicInteger();

        return throwableFlowable
                .takeWhile(throwable -> shouldRetry(retryCount, throwable))
                .flatMap(throwable -> retryWithDelay(retryCount, throwable));

    }

    /**
     * Compares the count from before this error, then raises it. This is false on the first error
     * only when maxRetries is 0, since the count starts at 0. takeWhile then completes the
     * handler, and the retried stream completes without an error.
     */
    private boolean shouldRetry(AtomicInteger retryCount, Throwable throwable) throws Exception {
        return retryCount.getAndIncrement() != maxRetries;
    }

    private Publisher retryWithDelay(AtomicInteger retryCount, Throwable throwable) throws Exception {
        // Reads the count after shouldRetry raised it. With maxRetries 2, the first error sees 1
        // and is retried after curveDelayTime(1, retryDelayMillis), and the second sees 2 and is
        // re-emitted as an error.
        if (retryCount.get() == maxRetries) {
            return Flowable.error(throwable);
        }

        // Errors of type 2 are not retried.
        // Otherwise, retry the request with curved back off delays.
        if (throwable instanceof ApiRequestException) {
            if (((ApiRequestException) throwable).getType() == 2) {
                return Flowable.error(throwable);
            }
        }

        long delay = TimesUtils.curveDelayTime(retryCount.get(), retryDelayMillis);
        Log.d(TAG, "[" + retryCount.get() + "] time to retry by delay " + delay + "milliseconds");

        return Flowable.timer(delay, TimeUnit.MILLISECONDS);
    }

}
