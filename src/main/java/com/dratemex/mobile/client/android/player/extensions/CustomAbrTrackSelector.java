package com.dratemex.mobile.client.android.player.extensions;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.dratemex.android.exoplayer2.abr.SwitchManager;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.RendererConfiguration;
import com.yahoo.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.MappingTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * In case if we are moving between two periods(variants) while channel switching, player may not fetch the correct format that we
 * selected in {@link com.dratemex.android.exoplayer2.abr.SwitchManager}. Hence we pass the format information of the
 * current selection on to the {@link SwitchManager} selections of the next variant (period).
 */
public class CustomAbrTrackSelector extends DefaultTrackSelector {

    /**
     * Selection of the current period, set from outside and read at the start of every
     * selectTracks call. While it is null or empty, no format info is passed on.
     */
    private TrackSelectionArray selectionArray;

    public CustomAbrTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }

    /**
     * This method is used to get information about selected track format and selected index from current player period.
     *
     * @return selected track format information
     */
    @Nullable
    private SelectedFormatInfoHolder getSelectedFormatInfo() {
        // When there are several SwitchManager selections, only the first one supplies the index
        // and formats.
        if ((selectionArray != null) && (selectionArray != null) && (selectionArray.length != 0)) {
            for (TrackSelection trackSelection : selectionArray.getAll()) {
                if (trackSelection instanceof SwitchManager) {
                    return new SelectedFormatInfoHolder(trackSelection.getSelectedIndex(),
                            ((SwitchManager) trackSelection).getFormats());
                }
            }
        }
        return null;
    }

    /**
     * Passes the format information of the previous variant to every {@link SwitchManager} selection.
     *
     * @param selectionFromPlayer information about track selection determined by Exoplayer
     * @param selectionInfoHolder information about track formats from previous variant
     */
    private void applySelectedFormatInfo(Pair<RendererConfiguration[], TrackSelection[]> selectionFromPlayer,
                                         @Nullable SelectedFormatInfoHolder selectionInfoHolder) {
        // Every SwitchManager in the new selection gets the same index and formats. Without a
        // holder, nothing is applied.
        if (selectionFromPlayer.second instanceof TrackSelection[]) {
            for (TrackSelection trackSelection : selectionFromPlayer.second) {
                if (selectionInfoHolder != null && trackSelection instanceof SwitchManager) {
                    ((SwitchManager) trackSelection).setCurrentSelectionFromPlayer(
                            selectionInfoHolder.getSelectedIndex(), selectionInfoHolder.getFormats());
                }
            }
        }
    }

    /**
     * Final, so subclasses cannot skip carrying the format info across periods.
     */
    @Override
    protected final Pair<RendererConfiguration[], TrackSelection[]> selectTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                                                                                 int[][][] rendererFormatSupports,
                                                                                 int[] rendererMixedMimeTypeAdaptationSupports) throws ExoPlaybackException {
        // Read before super.selectTracks, so the info describes the selection that was in use
        // before this call, not the one being built now.
        SelectedFormatInfoHolder selectionInfoHolder = getSelectedFormatInfo();
        Pair<RendererConfiguration[], TrackSelection[]> selectionFromPlayer = super.selectTracks(mappedTrackInfo, rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports);
        // Runs after the parent has built the selections, because those new SwitchManager objects
        // are the targets.
        applySelectedFormatInfo(selectionFromPlayer, selectionInfoHolder);
        return selectionFromPlayer;
    }

    public void setSelectionArray(TrackSelectionArray trackSelectionArray) {
        this.selectionArray = trackSelectionArray;
    }

    /**
     * Wrapper class for holding information about track formats
     */
    private class SelectedFormatInfoHolder {
        private Format[] formats;
        private int selectedIndex = -1;

        public SelectedFormatInfoHolder(int selectedIndex, Format[] selectedFormats) {
            this.selectedIndex = selectedIndex;
            // The holder keeps its own array, so later changes to the switch manager's array do
            // not reach it.
            formats = new Format[selectedFormats.length];
            for (int i = 0; i < selectedFormats.length; i++) {
                // Each entry goes through copyWithSubsampleOffsetUs with its own offset, so the
                // subsample offset stays as it was.
                formats[i]  = selectedFormats[i].copyWithSubsampleOffsetUs(selectedFormats[i].subsampleOffsetUs);
            }
        }

        public Format[] getFormats() {
            return formats;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }
}
