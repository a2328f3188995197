// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.SeekParameters;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;
import java.io.IOException;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Wraps a period of a clipped source; the clip covers the whole period here, so every call goes to
 * the wrapped period.
 */
public final class ClippingMediaPeriod implements MediaPeriod {
    public final MediaPeriod mediaPeriod;
    private final boolean enableInitialDiscontinuity;
    private boolean pendingInitialDiscontinuity;
    private long startUs;
    private long endUs = com.yahoo.android.exoplayer2.C.TIME_END_OF_SOURCE;

    public ClippingMediaPeriod(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity) {
        this.mediaPeriod = mediaPeriod;
        this.enableInitialDiscontinuity = enableInitialDiscontinuity;
    }

    /** Sets the clip: positions in the wrapped period, the end being TIME_END_OF_SOURCE for none. */
    public void setClipping(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        pendingInitialDiscontinuity = enableInitialDiscontinuity;
        mediaPeriod.prepare(period -> callback.onPrepared(this), positionUs);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(@Nullable TrackSelection[] selections, boolean[] mayRetainStreamFlags,
                             @Nullable SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        return mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        mediaPeriod.discardBuffer(positionUs, toKeyframe);
    }

    /** The first read reports a discontinuity at the start when the clip asks for one. */
    @Override
    public long readDiscontinuity() {
        if (pendingInitialDiscontinuity) {
            pendingInitialDiscontinuity = false;
            long discontinuityUs = mediaPeriod.readDiscontinuity();
            return discontinuityUs != com.yahoo.android.exoplayer2.C.TIME_UNSET ? discontinuityUs : 0;
        }
        return mediaPeriod.readDiscontinuity();
    }

    @Override
    public long seekToUs(long positionUs) {
        long clippedUs = Math.max(positionUs, startUs);
        if (endUs != com.yahoo.android.exoplayer2.C.TIME_END_OF_SOURCE) {
            clippedUs = Math.min(clippedUs, endUs);
        }
        return mediaPeriod.seekToUs(clippedUs);
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public long getBufferedPositionUs() {
        return mediaPeriod.getBufferedPositionUs();
    }

    @Override
    public long getNextLoadPositionUs() {
        return mediaPeriod.getNextLoadPositionUs();
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return mediaPeriod.continueLoading(positionUs);
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        mediaPeriod.reevaluateBuffer(positionUs);
    }
}
