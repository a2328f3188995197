/* Stand-in for the iKala controller utilities (com.ikala.android.controller), which no registry serves: runs a retry after a delay, up to a number of times. */
package com.ikala.android.controller;

import android.os.Handler;
import android.os.Looper;

public class RetryDelayController {
    private final Retriable retriable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retriable.retry();
        }
    };
    private int maxCount = 3;
    private long baseRetryInterval = 1000;
    private boolean exponentialBackoff;
    private int count;

    public RetryDelayController(Retriable retriable) {
        this.retriable = retriable;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void enableExponentialBackoff(boolean enable) {
        this.exponentialBackoff = enable;
    }

    public void setBaseRetryInterval(long intervalMillis) {
        this.baseRetryInterval = intervalMillis;
    }

    /**
     * Schedules the next retry and returns true, or returns false once maxCount retries have run. With backoff
     * the delay doubles each time: 500, 1000, 2000 ms for a 500 ms base.
     */
    public synchronized boolean retry() {
        if (count >= maxCount) {
            return false;
        }
        long delay = exponentialBackoff ? baseRetryInterval << count : baseRetryInterval;
        count++;
        handler.postDelayed(retryRunnable, delay);
        return true;
    }

    /** Drops a pending retry and starts the count again. */
    public synchronized void stop() {
        handler.removeCallbacks(retryRunnable);
        count = 0;
    }
}
