/*
 * One window and one period of the given duration, keyed by a fixed uid.
 */
package com.yahoo.android.exoplayer2.source;

import com.yahoo.android.exoplayer2.Timeline;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class SinglePeriodTimeline extends Timeline {
    private static final Object UID = new Object();

    private final long durationUs;
    private final boolean isSeekable;
    private final boolean isDynamic;

    public SinglePeriodTimeline(long durationUs, boolean isSeekable, boolean isDynamic) {
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
        return window.set(null, 0, 0, isSeekable, isDynamic, 0, durationUs, 0, 0);
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        Object uid = setIds ? UID : null;
        return period.set(null, uid, 0, durationUs, 0);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return UID.equals(uid) ? 0 : -1;
    }

    /**
     * Unlike ExoPlayer, any index gives UID here.
     */
    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return UID;
    }
}
