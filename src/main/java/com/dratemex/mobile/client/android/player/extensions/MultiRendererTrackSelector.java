/*
 * Extends the default track selection so that every video renderer gets a track. After the normal
 * pass, each video renderer left without a selection is retried on its own, using the format
 * support of the track group whose index matches that renderer's position among the video
 * renderers.
 */
package com.dratemex.mobile.client.android.player.extensions;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;

public class MultiRendererTrackSelector extends DefaultTrackSelector {

    public MultiRendererTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }

    @Override
    protected TrackSelection.Definition[] selectAllTracks(MappedTrackInfo mappedTrackInfo,
                                                          int[][][] rendererFormatSupports,
                                                          int[] rendererMixedMimeTypeAdaptationSupports,
                                                          Parameters params) throws ExoPlaybackException {
        TrackSelection.Definition[] tracks = super.selectAllTracks(mappedTrackInfo,
                rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params);
        // The position among video renderers, used as the track-group index and as the index into
        // the support arrays.
        int videoRendererCount = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (C.TRACK_TYPE_VIDEO != mappedTrackInfo.getRendererType(i)) {
                // not a video renderer
                continue;
            }
            int[][] formatSupport = rendererFormatSupports[i];
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
            // Example: if the second video renderer (count 1) got null and its renderer has at
            // least two groups, the selector reruns with only formatSupport[1] and mixed-support
            // entry 1.
            if (videoRendererCount < groups.length && tracks[i] == null) {
                // the default selection left this video renderer without a track
                TrackSelection.Definition[] def = super.selectAllTracks(mappedTrackInfo,
                                                        new int[][][] {{formatSupport[videoRendererCount]}},
                                                        new int[] {rendererMixedMimeTypeAdaptationSupports[videoRendererCount]},
                                                        params);
                // The one-renderer rerun returns at most one definition, which replaces the empty
                // slot; a null result leaves the slot empty.
                if (def != null) {
                    tracks[i] = def[0];
                }
            }
            videoRendererCount++;
        }
        return tracks;
    }
}
