// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Chooses the highest bitrate that fits three quarters of the bandwidth estimate.
 */
public class AdaptiveTrackSelection implements TrackSelection {
    private static final float BANDWIDTH_FRACTION = 0.75f;

    public static final class Factory implements TrackSelection.Factory {
        @Nullable private final BandwidthMeter bandwidthMeter;

        public Factory(@Nullable BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, @Nullable BandwidthMeter bandwidthMeter, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks, this.bandwidthMeter != null ? this.bandwidthMeter : bandwidthMeter);
        }
    }

    private final TrackGroup group;
    private final int[] tracks;
    @Nullable private final BandwidthMeter bandwidthMeter;
    private int selectedIndex;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, @Nullable BandwidthMeter bandwidthMeter) {
        this.group = group;
        this.tracks = tracks;
        this.bandwidthMeter = bandwidthMeter;
        selectedIndex = determineIdealSelectedIndex();
    }

    private int determineIdealSelectedIndex() {
        long effectiveBitrate = bandwidthMeter == null ? Long.MAX_VALUE
                : (long) (bandwidthMeter.getBitrateEstimate() * BANDWIDTH_FRACTION);
        int lowest = 0;
        int best = -1;
        for (int i = 0; i < tracks.length; i++) {
            int bitrate = getFormat(i).bitrate;
            if (bitrate < getFormat(lowest).bitrate) {
                lowest = i;
            }
            if (bitrate <= effectiveBitrate && (best == -1 || bitrate > getFormat(best).bitrate)) {
                best = i;
            }
        }
        return best == -1 ? lowest : best;
    }

    /**
     * Recomputes and switches at once on every call, ignoring all three arguments; ExoPlayer keeps
     * the current track unless enough is buffered to raise or little enough to lower quality.
     */
    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        selectedIndex = determineIdealSelectedIndex();
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int length() {
        return tracks.length;
    }

    /**
     * Index i follows the order of tracks as given; ExoPlayer's base selection sorts them by
     * decreasing bitrate, so index 0 there is the highest.
     */
    @Override
    public Format getFormat(int index) {
        return group.getFormat(tracks[index]);
    }

    @Override
    public Format getSelectedFormat() {
        return getFormat(selectedIndex);
    }

    @Override
    public int indexOf(int indexInTrackGroup) {
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i] == indexInTrackGroup) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
