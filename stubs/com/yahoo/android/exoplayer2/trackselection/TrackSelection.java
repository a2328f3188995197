// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface TrackSelection {

    final class Definition {
        public final TrackGroup group;
        public final int[] tracks;

        public Definition(TrackGroup group, int... tracks) {
            this.group = group;
            this.tracks = tracks;
        }
    }

    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, @Nullable BandwidthMeter bandwidthMeter, int... tracks);
    }

    TrackGroup getTrackGroup();

    int length();

    Format getFormat(int index);

    Format getSelectedFormat();

    int getSelectedIndex();

    /** The index in this selection of the track at that index of the group, or C.INDEX_UNSET. */
    int indexOf(int indexInTrackGroup);

    /**
     * Lets an adaptive selection choose its track again for the current playback and buffer.
     */
    default void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
    }
}
