// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.source.ads.AdPlaybackState;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return C.INDEX_UNSET;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            throw new IndexOutOfBoundsException();
        }
    };

    public static final class Window {
        @Nullable public Object tag;
        public long presentationStartTimeMs;
        public long windowStartTimeMs;
        public boolean isSeekable;
        public boolean isDynamic;
        public long defaultPositionUs;
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;

        public Window set(@Nullable Object tag, long presentationStartTimeMs, long windowStartTimeMs,
                          boolean isSeekable, boolean isDynamic, long defaultPositionUs, long durationUs,
                          int firstPeriodIndex, int lastPeriodIndex) {
            this.tag = tag;
            this.presentationStartTimeMs = presentationStartTimeMs;
            this.windowStartTimeMs = windowStartTimeMs;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            return this;
        }

        public long getDurationMs() {
            return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
        }
    }

    public static final class Period {
        @Nullable public Object id;
        @Nullable public Object uid;
        public int windowIndex;
        public long durationUs;
        private long positionInWindowUs;

        private AdPlaybackState adPlaybackState = AdPlaybackState.NONE;

        public Period set(@Nullable Object id, @Nullable Object uid, int windowIndex, long durationUs,
                          long positionInWindowUs) {
            return set(id, uid, windowIndex, durationUs, positionInWindowUs, AdPlaybackState.NONE);
        }

        public Period set(@Nullable Object id, @Nullable Object uid, int windowIndex, long durationUs,
                          long positionInWindowUs, AdPlaybackState adPlaybackState) {
            this.id = id;
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            this.adPlaybackState = adPlaybackState;
            return this;
        }

        public int getAdGroupCount() {
            return adPlaybackState.adGroupCount;
        }

        public long getAdGroupTimeUs(int adGroupIndex) {
            return adPlaybackState.adGroupTimesUs[adGroupIndex];
        }

        public int getAdCountInAdGroup(int adGroupIndex) {
            return adPlaybackState.adGroups[adGroupIndex].count;
        }

        /** Whether every ad of the group has been played. */
        public boolean hasPlayedAdGroup(int adGroupIndex) {
            AdPlaybackState.AdGroup group = adPlaybackState.adGroups[adGroupIndex];
            if (group.count == -1) {
                return false;
            }
            // Only the played state counts here, so a group holding any skipped or failed ad gives
            // false, unlike ExoPlayer, which treats such ads as done and gives false only while an
            // ad is still available or unavailable.
            for (int i = 0; i < group.states.length; i++) {
                if (group.states[i] != AdPlaybackState.AD_STATE_PLAYED) {
                    return false;
                }
            }
            return true;
        }

        public long getDurationUs() {
            return durationUs;
        }

        public long getPositionInWindowUs() {
            return positionInWindowUs;
        }

        public long getPositionInWindowMs() {
            // C.TIME_UNSET is divided by 1000 like any other value in this stub, unlike ExoPlayer,
            // which converts through C.usToMs and returns C.TIME_UNSET unchanged.
            return positionInWindowUs / 1000;
        }
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false, 0);
    }

    public final Window getWindow(int windowIndex, Window window, boolean setTag) {
        return getWindow(windowIndex, window, setTag, 0);
    }

    public abstract Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);
}
