// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.trackselection;

import android.util.Pair;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.RendererCapabilities;
import com.yahoo.android.exoplayer2.RendererConfiguration;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import java.util.ArrayList;
import java.util.List;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Maps each track group to the renderer that supports it best, then lets the subclass select.
 */
public abstract class MappingTrackSelector extends TrackSelector {

    public static final class MappedTrackInfo {
        public final int length;
        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
            this.length = rendererTrackGroups.length;
        }

        public int getRendererCount() {
            return length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }

    @Nullable private MappedTrackInfo currentMappedTrackInfo;

    @Nullable
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final TrackSelectionArray selectTracks(RendererCapabilities[] rendererCapabilities,
                                                  TrackGroupArray trackGroups) throws ExoPlaybackException {
        int rendererCount = rendererCapabilities.length;
        List<List<TrackGroup>> groupsPerRenderer = new ArrayList<>();
        for (int i = 0; i < rendererCount; i++) {
            groupsPerRenderer.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            int bestRenderer = -1;
            int bestSupport = RendererCapabilities.FORMAT_UNSUPPORTED_TYPE;
            for (int r = 0; r < rendererCount; r++) {
                for (int t = 0; t < group.length; t++) {
                    int support = rendererCapabilities[r].supportsFormat(group.getFormat(t));
                    if (support > bestSupport) {
                        bestSupport = support;
                        bestRenderer = r;
                    }
                }
            }
            // A group that no renderer supports at all is dropped in this stub, while ExoPlayer
            // keeps such groups in MappedTrackInfo as unmapped track groups.
            if (bestRenderer != -1) {
                groupsPerRenderer.get(bestRenderer).add(group);
            }
        }
        int[] rendererTrackTypes = new int[rendererCount];
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererCount];
        int[][][] rendererFormatSupports = new int[rendererCount][][];
        int[] rendererMixedMimeTypeAdaptationSupports = new int[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            List<TrackGroup> groups = groupsPerRenderer.get(r);
            rendererTrackTypes[r] = rendererCapabilities[r].getTrackType();
            rendererTrackGroups[r] = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
            rendererFormatSupports[r] = new int[groups.size()][];
            for (int g = 0; g < groups.size(); g++) {
                TrackGroup group = groups.get(g);
                rendererFormatSupports[r][g] = new int[group.length];
                for (int t = 0; t < group.length; t++) {
                    rendererFormatSupports[r][g][t] = rendererCapabilities[r].supportsFormat(group.getFormat(t));
                }
            }
            rendererMixedMimeTypeAdaptationSupports[r] = rendererCapabilities[r].supportsMixedMimeTypeAdaptation();
        }
        MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(rendererTrackTypes, rendererTrackGroups);
        Pair<RendererConfiguration[], TrackSelection[]> result =
                selectTracks(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports);
        // This stub records the mapping as soon as the subclass returns, while ExoPlayer records
        // it only when the selection is activated.
        currentMappedTrackInfo = mappedTrackInfo;
        // This stub drops the renderer configurations in result.first, while ExoPlayer passes them
        // on with the selections in a TrackSelectorResult.
        return new TrackSelectionArray(result.second);
    }

    protected abstract Pair<RendererConfiguration[], TrackSelection[]> selectTracks(
            MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
            int[] rendererMixedMimeTypeAdaptationSupports) throws ExoPlaybackException;
}
