package com.dratemex.android.exoplayer2.abr;

import com.yahoo.android.exoplayer2.DefaultLoadControl;

/**
 * The player's load control when custom adaption is on: it buffers as the default one does, and
 * keeps what the switch manager reads of the buffer (whether playback last started after a
 * rebuffer).
 */
public class BufferMonitor extends DefaultLoadControl {

    private volatile boolean rebuffered;

    public BufferMonitor(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                         int bufferForPlaybackAfterRebufferMs, BandwidthEstimator bandwidthEstimator) {
        super(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        rebuffered = rebuffering;
        return super.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering);
    }

    /** Whether playback last (re)started after running out of buffer. */
    public boolean hasRebuffered() {
        return rebuffered;
    }
}
