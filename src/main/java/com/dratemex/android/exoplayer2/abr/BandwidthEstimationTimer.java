package com.dratemex.android.exoplayer2.abr;

import android.os.Handler;

/**
 * Takes a bandwidth sample of a transfer that is still going on each time its timeout passes, so
 * that a long transfer does not wait for its end to be measured.
 */
public class BandwidthEstimationTimer extends AbstractTimer {
    private final BandwidthEstimator estimator;
    private final long timeoutMs;

    public BandwidthEstimationTimer(Handler handler, BandwidthEstimator estimator, long timeoutMs) {
        super(handler);
        this.estimator = estimator;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public long getTimeout() {
        return timeoutMs;
    }

    @Override
    protected void onTimedOut() {
        estimator.addSample("onTimeout");
        start();
    }
}
