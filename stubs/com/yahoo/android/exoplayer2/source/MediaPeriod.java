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
public interface MediaPeriod {

    interface Callback {
        void onPrepared(MediaPeriod mediaPeriod);
    }

    void prepare(Callback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    long selectTracks(@Nullable TrackSelection[] selections, boolean[] mayRetainStreamFlags,
                      @Nullable SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs, boolean toKeyframe);

    long readDiscontinuity();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    void reevaluateBuffer(long positionUs);
}
