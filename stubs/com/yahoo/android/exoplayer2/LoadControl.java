// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.upstream.Allocator;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface LoadControl {
    void onPrepared();

    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onStopped();

    void onReleased();

    Allocator getAllocator();

    long getBackBufferDurationUs();

    boolean retainBackBufferFromKeyframe();

    boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed);

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering);
}
