// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import java.util.concurrent.CopyOnWriteArraySet;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Estimates the bandwidth from the network transfers it is told of: each finished transfer gives a
 * sample, and the estimate follows the samples with a moving average.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;
    private static final float SAMPLE_WEIGHT = 0.3f;

    public static final class Builder {
        /**
         * This stub ignores the context, while ExoPlayer's builder uses it to choose an initial
         * estimate for the device's country and network type.
         */
        public Builder(Context context) {
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }

    private final CopyOnWriteArraySet<Pair> eventListeners = new CopyOnWriteArraySet<>();
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;
    private long bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
    private long lastSampleBitrate;

    private static final class Pair {
        final Handler handler;
        final EventListener listener;

        Pair(Handler handler, EventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    private DefaultBandwidthMeter() {
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized float getBandwidth() {
        return bitrateEstimate;
    }

    @Override
    public synchronized float getInstantaneousBandwidth() {
        return lastSampleBitrate;
    }

    @Override
    @Nullable
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventListeners.add(new Pair(eventHandler, eventListener));
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        for (Pair pair : eventListeners) {
            if (pair.listener == eventListener) {
                eventListeners.remove(pair);
            }
        }
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            sampleBytesTransferred += bytesTransferred;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || streamCount == 0) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
        if (sampleElapsedTimeMs > 0 && sampleBytesTransferred > 0) {
            lastSampleBitrate = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
            // This stub blends each sample into a fixed-weight moving average, while ExoPlayer
            // takes a median over a sliding window of samples weighted by transfer size.
            bitrateEstimate = (long) (bitrateEstimate * (1 - SAMPLE_WEIGHT) + lastSampleBitrate * SAMPLE_WEIGHT);
            final long bytes = sampleBytesTransferred;
            final long bitrate = bitrateEstimate;
            for (Pair pair : eventListeners) {
                pair.handler.post(() -> pair.listener.onBandwidthSample(sampleElapsedTimeMs, bytes, bitrate));
            }
        }
        streamCount--;
        if (streamCount > 0) {
            sampleStartTimeMs = nowMs;
        }
        sampleBytesTransferred = 0;
    }
}
