/*
 * A media period with no tracks or samples that may carry an IOException to report. Without an
 * error it finishes preparing at once; with one it never calls back and hands the exception to the
 * player through maybeThrowPrepareError. Track selection, seeking and loading do nothing and
 * report end of source, so the player finds no data here and nothing to buffer.
 */
package com.dratemex.mobile.client.android.player.extensions;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.SeekParameters;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.SampleStream;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

public class EmptyMediaPeriod implements MediaPeriod {

    private final IOException error;

    public EmptyMediaPeriod(@Nullable IOException exception) {
        this.error = exception;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        // With an error, onPrepared is held back so the period stays unprepared and the player
        // gets the failure from maybeThrowPrepareError instead.
        if (error == null) {
            callback.onPrepared(this);
        }
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        if (error != null) {
            throw error;
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        // An empty track group array leaves the player nothing to select, so selectTracks gets no
        // useful selections.
        return new TrackGroupArray();
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags,
                             long positionUs) {
        // No sample streams are created, and position zero is reported whatever positionUs was
        // passed.
        return 0;
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {

    }

    @Override
    public void reevaluateBuffer(long positionUs) {
    }

    @Override
    public long readDiscontinuity() {
        return C.TIME_UNSET;
    }

    @Override
    public long getBufferedPositionUs() {
        // End of source reports the period as fully buffered, so the player never waits on it.
        return C.TIME_END_OF_SOURCE;
    }

    @Override
    public long seekToUs(long positionUs) {
        // A seek is accepted unchanged because there is no media to align it to.
        return positionUs;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return positionUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return C.TIME_END_OF_SOURCE;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // False reports that no loading progress was made.
        return false;
    }
}
