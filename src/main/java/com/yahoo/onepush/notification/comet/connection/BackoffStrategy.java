package com.yahoo.onepush.notification.comet.connection;

import android.os.Handler;
import android.os.Looper;

/** Retries later and later: each failure doubles the wait (up to a limit) until a reset. */
public class BackoffStrategy {
    static final long MAX_BACKOFF_MS = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long backoffTime;

    /** Runs the task after the initial delay plus the current back-off. */
    public void delayExecute(Runnable task, long initialDelayMs) {
        handler.postDelayed(task, initialDelayMs + backoffTime);
    }

    public void increaseBackoffTime() {
        backoffTime = backoffTime == 0 ? 1000 : Math.min(MAX_BACKOFF_MS, backoffTime * 2);
    }

    public void resetBackoffTime() {
        backoffTime = 0;
    }

    long getBackoffTime() {
        return backoffTime;
    }
}
