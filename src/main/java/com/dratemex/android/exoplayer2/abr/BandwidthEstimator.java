/*
 * Estimates network throughput from the player's data transfers. onTransferStart marks the start
 * of a sample window and starts a timer, and onBytesTransferred adds bytes to the pending count.
 * addSample closes the window, hands its duration and bytes to a BandwidthSampleHolder for the
 * averaged and instantaneous estimates, reports the sample to the event listener and opens a new
 * window. The methods that change state, and the getters, are synchronized, so callers on
 * different threads share these fields under this object's lock.
 */
package com.dratemex.android.exoplayer2.abr;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;
import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.DataSpec;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

/**
 * Bandwidth estimator.
 * This class performs two main tasks
 * <p>    first, creates sample based on intervals defined by
 * {@code onTransferStart} and {@code onTransferEnd}
 * <p>   second, creates an average bandwidth from those samples
 *
 * @see BandwidthSampleHolder
 */
public class BandwidthEstimator implements BandwidthMeter, TransferListener {
    private final Handler eventHandler;
    private final BandwidthMeter.EventListener eventListener;
    private final BandwidthSampleHolder sampleHolder;
    private final BandwidthEstimationTimer estimationTimer;

    private long transferStartMs;
    private long sampleDurationMs;
    private long totalDurationMs;
    private long totalBytes;
    private long pendingBytes;

    private float bandwidth;
    private float instantaneousBandwidth;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the estimator must be
     * created on a thread that has a Looper; the estimation timer posts its work to it.
     */
    private Handler handler = new Handler();

    public BandwidthEstimator(
            Handler eventHandler,
            BandwidthMeter.EventListener eventListener,
            int timerTimeoutMS,
            float bandwidthFactor,
            int slidingWindowSize,
            int instantaneousSamples
    ) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.sampleHolder = new BandwidthSampleHolder(bandwidthFactor, slidingWindowSize, instantaneousSamples);

        // Both estimates report AbrRule.NO_ESTIMATE until the first valid sample arrives.
        bandwidth = AbrRule.NO_ESTIMATE;
        instantaneousBandwidth = AbrRule.NO_ESTIMATE;

        estimationTimer = new BandwidthEstimationTimer(handler, this, timerTimeoutMS);
    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {

    }

    private void notifyBandwidthSample(final int durationMs, final long totalBytes, final long bandwidth) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBandwidthSample(durationMs, totalBytes, bandwidth);
                }
            });
        }
    }

    /**
     * Create a sample based on pending bytes and transfer duration.
     *
     * @param from this params serves as a origin of sample
     */
    public synchronized void addSample(String from) {
        // The totals grow on every call, but the holder update and window reset run only when both
        // duration and bytes are non-zero; otherwise transferStartMs and pendingBytes carry over,
        // and the next call measures a longer window. For example, a start at 1000 ms and a call
        // at 1500 ms with 250000 pending bytes give a 500 ms sample. The holder rates it at
        // 250000*8*1000/500 = 4,000,000 bps before applying bandwidthFactor.
        sampleDurationMs = SystemClock.elapsedRealtime() - transferStartMs;
        totalDurationMs += sampleDurationMs;
        totalBytes += pendingBytes;

        if (sampleDurationMs != 0 && pendingBytes != 0) {

            sampleHolder.addSample(from, sampleDurationMs, pendingBytes);
            bandwidth = sampleHolder.getAverageBandwidth();
            instantaneousBandwidth = sampleHolder.getInstantaneousBandwidth();
            // The duration is cast to int and the averaged bandwidth is truncated to long for the
            // listener; totalBytes is the running total since construction, not this sample's
            // bytes.
            notifyBandwidthSample((int) sampleDurationMs, totalBytes, (long) bandwidth);

            // Restarting the window here means the next sample covers only the time and bytes
            // after this one, even while the same transfer continues.
            transferStartMs = SystemClock.elapsedRealtime();
            sampleDurationMs = 0;
            pendingBytes = 0;
        }
    }

    @Override
    public synchronized float getBandwidth() {
        return bandwidth;
    }

    @Deprecated
    @Override
    public synchronized long getBitrateEstimate() {
        return (long) bandwidth;
    }

    /**
     * Get the instantaneous bandwidth based on sliding window.
     *
     * @return bandwidth in bps
     */
    @Override
    public synchronized float getInstantaneousBandwidth() {
        return instantaneousBandwidth;
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        // Returning itself makes the player report its transfer events to this estimator.
        return this;
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
        if (transferStartMs >= 0) {
            pendingBytes += bytes;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // The sample is taken before the timer is cancelled, so the window closes at the end of
        // the transfer.
        addSample("onTransferEnd");
        estimationTimer.cancel();
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // do nothing
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Only the start time is reset here; bytes left pending from an earlier window with zero
        // duration are kept and counted in this transfer's first sample.
        transferStartMs = SystemClock.elapsedRealtime();
        estimationTimer.start();
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {

    }
}
