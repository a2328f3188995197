/*
 * Builds executors with exactly one worker and an unbounded queue, so tasks run one at a time in
 * submission order and are never rejected for lack of room. A process-wide counter names the
 * threads shadowfax-1, shadowfax-2 and so on.
 */
package com.quatador.mobile.shadowfax;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** One worker thread per notification endpoint, so its requests run in order. */
final class ShadowfaxThreadPoolExecutorUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private ShadowfaxThreadPoolExecutorUtil() {
    }

    static ThreadPoolExecutor createNamedSingleThreadExecutor() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                runnable -> new Thread(runnable, "shadowfax-" + COUNT.incrementAndGet()));
    }
}
