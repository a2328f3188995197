/*
 * Chooses which track of a group the player loads next. The factory converts its millisecond
 * thresholds to microseconds once and is shared by every selection it creates, and each selection
 * reads the meter, load control, handler and listener from it. Each updateSelectedTrack call first
 * computes an ideal index from bandwidth alone. It then keeps the current index when the buffer
 * rule forbids the move, and posts only a real change to the listener as analytics.
 * setCurrentSelectionFromPlayer can overwrite the index with the format the player used before.
 */
package com.dratemex.android.exoplayer2.abr;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.LoadControl;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;

/**
 * The player's adaptive track selection: it picks the highest bitrate that fits three quarters of
 * the bandwidth estimate (the maximum initial bitrate before there is one), but switches up only
 * with enough buffer (more after a rebuffer) and switches down only while the buffer is short.
 * With analytics on, each switch is told to the listener.
 */
public class SwitchManager implements TrackSelection {

    /**
     * Share of the estimate that tracks may use: an estimate of 4,000,000 bit/s allows tracks up
     * to 3,000,000 bit/s.
     */
    private static final float BANDWIDTH_FRACTION = 0.75f;

    public static final class Factory implements TrackSelection.Factory {
        private final Handler handler;
        private final YSwitchManagerListener listener;
        private final BandwidthMeter bandwidthMeter;
        private final int maxInitialBitrate;
        private final long minDurationForQualityIncreaseUs;
        private final long minDurationForQualityIncreaseAfterRebufferUs;
        private final long maxDurationForQualityDecreaseUs;
        private final long minDurationToRetainAfterDiscardUs;
        private final LoadControl loadControl;
        private final int abrAnalyticsMode;

        public Factory(Handler handler, YSwitchManagerListener listener, BandwidthMeter bandwidthMeter,
                       int maxInitialBitrate, int minDurationForQualityIncreaseMs,
                       int minDurationForQualityIncreaseAfterRebufferMs, int maxDurationForQualityDecreaseMs,
                       int minDurationToRetainAfterDiscardMs, LoadControl loadControl, int abrAnalyticsMode) {
            this.handler = handler;
            this.listener = listener;
            this.bandwidthMeter = bandwidthMeter;
            this.maxInitialBitrate = maxInitialBitrate;
            // Multiplying by 1000L widens to long first, so large millisecond values do not
            // overflow int.
            this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
            this.minDurationForQualityIncreaseAfterRebufferUs = minDurationForQualityIncreaseAfterRebufferMs * 1000L;
            this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
            this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardMs * 1000L;
            this.loadControl = loadControl;
            this.abrAnalyticsMode = abrAnalyticsMode;
        }

        /**
         * Every selection reads the factory's meter; the meter passed here is not used.
         */
        @Override
        public TrackSelection createTrackSelection(TrackGroup group, @Nullable BandwidthMeter bandwidthMeter, int... tracks) {
            return new SwitchManager(this, group, tracks);
        }
    }

    private final Factory factory;
    private final TrackGroup group;
    private final int[] tracks;
    private int selectedIndex;

    private SwitchManager(Factory factory, TrackGroup group, int[] tracks) {
        this.factory = factory;
        this.group = group;
        this.tracks = tracks;
        // Starts on the bandwidth pick with no buffer rule applied, because there is no current
        // track yet to compare with.
        selectedIndex = determineIdealSelectedIndex();
    }

    private int determineIdealSelectedIndex() {
        // Without a meter the estimate is -1 (NO_ESTIMATE cast to long), which falls back to
        // maxInitialBitrate, as an estimate of 0 does.
        long estimate = factory.bandwidthMeter == null ? (long) AbrRule.NO_ESTIMATE : factory.bandwidthMeter.getBitrateEstimate();
        long effectiveBitrate = estimate <= 0 ? factory.maxInitialBitrate : (long) (estimate * BANDWIDTH_FRACTION);
        int lowest = 0;
        int best = -1;
        // One pass finds both the lowest-bitrate track and the highest one that fits. With tracks
        // of 1M, 2.5M and 4M and an effective 3M, the result is 2.5M; with an effective 0.5M
        // nothing fits and the 1M track is returned. Equal bitrates keep the earlier index, since
        // both comparisons are strict.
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

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        int previousIndex = selectedIndex;
        int idealIndex = determineIdealSelectedIndex();
        // Only a BufferMonitor load control reports rebuffers; with any other load control the
        // normal increase threshold applies.
        boolean rebuffered = factory.loadControl instanceof BufferMonitor && ((BufferMonitor) factory.loadControl).hasRebuffered();
        long minDurationForIncreaseUs = rebuffered
                ? factory.minDurationForQualityIncreaseAfterRebufferUs : factory.minDurationForQualityIncreaseUs;
        int idealBitrate = getFormat(idealIndex).bitrate;
        int currentBitrate = getFormat(previousIndex).bitrate;
        String reason;
        // Switching up: current 2.5M, ideal 4M, 5 s buffered and a 10 s threshold keep 2.5M.
        // Switching down: ideal 1M with 30 s buffered and a 25 s maximum keeps the current track,
        // while 20 s buffered drops to 1M.
        if (idealBitrate > currentBitrate && bufferedDurationUs < minDurationForIncreaseUs) {
            reason = "buffer too short to switch up";
            idealIndex = previousIndex;
        } else if (idealBitrate < currentBitrate && bufferedDurationUs >= factory.maxDurationForQualityDecreaseUs) {
            reason = "buffer long enough to stay";
            idealIndex = previousIndex;
        } else {
            reason = "bandwidth";
        }
        selectedIndex = idealIndex;
        // Only an actual change is reported, and only with a nonzero analytics mode and a
        // listener.
        if (selectedIndex != previousIndex && factory.abrAnalyticsMode != 0 && factory.listener != null) {
            notifySwitch(previousIndex, bufferedDurationUs, reason);
        }
    }

    private void notifySwitch(int previousIndex, long bufferedDurationUs, String reason) {
        // Four values are passed as Format.NO_VALUE plus a 1f, none of which this class tracks;
        // the thresholds are the factory's microsecond values.
        AbrAnalytics analytics = new AbrAnalytics(new AbrInput(getFormats(), previousIndex, bufferedDurationUs,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, 1f,
                factory.minDurationForQualityIncreaseUs, factory.minDurationForQualityIncreaseAfterRebufferUs,
                factory.maxDurationForQualityDecreaseUs, factory.minDurationToRetainAfterDiscardUs));
        analytics.setPreviousIndex(previousIndex);
        analytics.setPreviousBitrate(getFormat(previousIndex).bitrate);
        analytics.setCurrentIndex(selectedIndex);
        analytics.setCurrentBitrate(getSelectedFormat().bitrate);
        // Bandwidth figures are added only when the meter is a BandwidthEstimator.
        if (factory.bandwidthMeter instanceof BandwidthEstimator) {
            analytics.setCurrentBandwidth(((BandwidthEstimator) factory.bandwidthMeter).getBandwidth());
            analytics.setCurrentInstBandwidth(((BandwidthEstimator) factory.bandwidthMeter).getInstantaneousBandwidth());
        }
        analytics.setSwitchReason(reason);
        // The analytics are filled in now, on the caller's thread, and reach the listener later on
        // the handler's thread.
        factory.handler.post(() -> factory.listener.onSelectedTrackUpdated(analytics));
    }

    /** The formats of the selection's tracks, in its order. */
    public Format[] getFormats() {
        Format[] formats = new Format[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            formats[i] = getFormat(i);
        }
        return formats;
    }

    /**
     * Selects the track of the format that the player used in the previous period (the one at the
     * given index of the given formats), when this selection has it.
     */
    public void setCurrentSelectionFromPlayer(int selectedIndex, Format[] formats) {
        // Null formats or an out-of-range index leave the selection as it is.
        if (formats == null || selectedIndex < 0 || selectedIndex >= formats.length) {
            return;
        }
        Format selected = formats[selectedIndex];
        for (int i = 0; i < tracks.length; i++) {
            Format format = getFormat(i);
            // Tracks are matched by bitrate, width and height. The first match wins, and no match
            // leaves the index unchanged.
            if (format.bitrate == selected.bitrate && format.width == selected.width && format.height == selected.height) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int length() {
        return tracks.length;
    }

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
        // Linear search that returns the first position holding the group index, or C.INDEX_UNSET
        // when this selection does not hold it.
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
