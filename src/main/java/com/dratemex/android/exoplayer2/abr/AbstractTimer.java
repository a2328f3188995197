package com.dratemex.android.exoplayer2.abr;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

/**
 * Base class to define a one-shot timer.
 */
public abstract class AbstractTimer {

    @VisibleForTesting
    Runnable task;
    private Handler handler;
    private boolean inProgress;

    /**
     * The timeout runs on this handler's thread, and onTimedOut is called there.
     */
    public AbstractTimer(Handler handler) {
        this.handler = handler;
        this.task = new Runnable() {
            @Override
            public void run() {
                // inProgress stays true after the task fires, until cancel or start is called.
                onTimedOut();
            }
        };
    }

    /**
     * Cancel the timer.
     */
    public void cancel() {
        inProgress = false;
        handler.removeCallbacks(task);
    }

    /**
     * Check if timer is running.
     *
     * @return if timer is in progress.
     */
    public boolean inProgress() {
        return inProgress;
    }

    /**
     * Start for timer.
     */
    public void start() {
        // Cancelling first keeps at most one task pending, and a restart waits the full timeout
        // again.
        cancel();
        inProgress = true;
        handler.postDelayed(task, getTimeout());
    }

    /**
     * Get timeout value.
     *
     * @return timeout in millisecond
     */
    public abstract long getTimeout();

    protected abstract void onTimedOut();

}
