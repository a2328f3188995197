// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.trackselection;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.RendererCapabilities;
import com.yahoo.android.exoplayer2.RendererConfiguration;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Gives each renderer the first track group it handles, honouring the parameters (maximum video
 * bitrate, preferred audio language, disabled renderers) and any selection override.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    public static class Parameters {
        public final int maxVideoBitrate;
        @Nullable public final String preferredAudioLanguage;
        private final SparseBooleanArray rendererDisabledFlags;

        Parameters(int maxVideoBitrate, @Nullable String preferredAudioLanguage, SparseBooleanArray rendererDisabledFlags) {
            this.maxVideoBitrate = maxVideoBitrate;
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.rendererDisabledFlags = rendererDisabledFlags;
        }

        public final boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private int maxVideoBitrate;
        @Nullable private String preferredAudioLanguage;
        private final SparseBooleanArray rendererDisabledFlags;

        public ParametersBuilder() {
            maxVideoBitrate = Integer.MAX_VALUE;
            rendererDisabledFlags = new SparseBooleanArray();
        }

        private ParametersBuilder(Parameters initialValues) {
            maxVideoBitrate = initialValues.maxVideoBitrate;
            preferredAudioLanguage = initialValues.preferredAudioLanguage;
            rendererDisabledFlags = initialValues.rendererDisabledFlags.clone();
        }

        public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            return this;
        }

        public ParametersBuilder setPreferredAudioLanguage(@Nullable String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) {
                rendererDisabledFlags.put(rendererIndex, true);
            } else {
                rendererDisabledFlags.delete(rendererIndex);
            }
            return this;
        }

        public Parameters build() {
            return new Parameters(maxVideoBitrate, preferredAudioLanguage, rendererDisabledFlags.clone());
        }
    }

    private final TrackSelection.Factory trackSelectionFactory;
    /**
     * Overrides live here, apart from Parameters, so setParameters neither carries nor clears
     * them; in ExoPlayer they belong to Parameters.
     */
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new SparseArray<>();
    private Parameters parameters = new ParametersBuilder().build();

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        invalidate();
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            selectionOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
        invalidate();
    }

    public final void clearSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides != null && overrides.remove(groups) != null) {
            invalidate();
        }
    }

    @Override
    protected Pair<RendererConfiguration[], TrackSelection[]> selectTracks(MappedTrackInfo mappedTrackInfo,
                                                                          int[][][] rendererFormatSupports,
                                                                          int[] rendererMixedMimeTypeAdaptationSupports) throws ExoPlaybackException {
        int rendererCount = mappedTrackInfo.getRendererCount();
        TrackSelection.Definition[] definitions = selectAllTracks(mappedTrackInfo, rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports, parameters);
        TrackSelection[] selections = new TrackSelection[rendererCount];
        RendererConfiguration[] configurations = new RendererConfiguration[rendererCount];
        for (int i = 0; i < rendererCount; i++) {
            TrackSelection.Definition definition = parameters.getRendererDisabled(i) ? null : definitions[i];
            Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(i);
            SelectionOverride override = overrides == null ? null : overrides.get(mappedTrackInfo.getTrackGroups(i));
            // An override stored as null reads as none, so the default choice stays; ExoPlayer
            // leaves the renderer with no selection for a null override.
            if (override != null && !parameters.getRendererDisabled(i)) {
                definition = new TrackSelection.Definition(mappedTrackInfo.getTrackGroups(i).get(override.groupIndex),
                        override.tracks);
            }
            if (definition != null) {
                selections[i] = trackSelectionFactory.createTrackSelection(definition.group, getBandwidthMeter(),
                        definition.tracks);
                configurations[i] = RendererConfiguration.DEFAULT;
            }
        }
        return Pair.create(configurations, selections);
    }

    protected TrackSelection.Definition[] selectAllTracks(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
                                                          int[] rendererMixedMimeTypeAdaptationSupports,
                                                          Parameters params) throws ExoPlaybackException {
        int rendererCount = mappedTrackInfo.getRendererCount();
        TrackSelection.Definition[] definitions = new TrackSelection.Definition[rendererCount];
        // Each renderer gets its own choice, so two renderers of one type can both get tracks;
        // ExoPlayer gives video, audio and text each to one renderer only.
        for (int i = 0; i < rendererCount; i++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
            int trackType = mappedTrackInfo.getRendererType(i);
            for (int g = 0; g < groups.length && g < rendererFormatSupports[i].length; g++) {
                TrackGroup group = groups.get(g);
                List<Integer> tracks = new ArrayList<>();
                for (int t = 0; t < group.length && t < rendererFormatSupports[i][g].length; t++) {
                    Format format = group.getFormat(t);
                    boolean handled = rendererFormatSupports[i][g][t] == RendererCapabilities.FORMAT_HANDLED;
                    // A video track over maxVideoBitrate is dropped and a group left empty is
                    // skipped; ExoPlayer by default falls back to a track beyond the video limits
                    // when none fits.
                    boolean withinBitrate = trackType != C.TRACK_TYPE_VIDEO || format.bitrate == Format.NO_VALUE
                            || format.bitrate <= params.maxVideoBitrate;
                    if (handled && withinBitrate) {
                        tracks.add(t);
                    }
                }
                if (tracks.isEmpty()) {
                    continue;
                }
                // Only the first kept track's language is checked, where ExoPlayer scores each
                // track. With "fr" preferred and groups en then fr, group 0 is held as fallback
                // and group 1 replaces it and ends the scan.
                boolean preferred = trackType != C.TRACK_TYPE_AUDIO || TextUtils.isEmpty(params.preferredAudioLanguage)
                        || TextUtils.equals(params.preferredAudioLanguage, group.getFormat(tracks.get(0)).language);
                if (definitions[i] == null || preferred) {
                    int[] trackIndexes = new int[tracks.size()];
                    for (int k = 0; k < trackIndexes.length; k++) {
                        trackIndexes[k] = tracks.get(k);
                    }
                    definitions[i] = new TrackSelection.Definition(group, trackIndexes);
                }
                if (preferred) {
                    break;
                }
            }
        }
        return definitions;
    }
}
