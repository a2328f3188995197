// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.RendererCapabilities;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class TrackSelector {

    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    @Nullable private InvalidationListener listener;
    @Nullable private BandwidthMeter bandwidthMeter;

    public final void init(InvalidationListener listener, BandwidthMeter bandwidthMeter) {
        this.listener = listener;
        this.bandwidthMeter = bandwidthMeter;
    }

    /**
     * One selection per renderer, null where the renderer gets no track.
     */
    public abstract TrackSelectionArray selectTracks(RendererCapabilities[] rendererCapabilities,
                                                     TrackGroupArray trackGroups) throws ExoPlaybackException;

    protected final void invalidate() {
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }

    @Nullable
    protected final BandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }
}
