package com.dratemex.mobile.client.android.player.data;

/**
 * The sync data of a watch-together event: the program date time and the segment time stamp of
 * the period, and the extra offset (seconds).
 */
public class WatchTogetherEventData {
    public final double programDataTime;
    public final double segmentTs;
    public final double extra;

    public WatchTogetherEventData(double programDataTime, double segmentTs, double extra) {
        this.programDataTime = programDataTime;
        this.segmentTs = segmentTs;
        this.extra = extra;
    }
}
