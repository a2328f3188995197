// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.os.Handler;

import androidx.annotation.Nullable;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface BandwidthMeter {

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    long getBitrateEstimate();

    /** The fork's estimate in the unit of its ABR rules. */
    float getBandwidth();

    float getInstantaneousBandwidth();

    @Nullable
    TransferListener getTransferListener();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
