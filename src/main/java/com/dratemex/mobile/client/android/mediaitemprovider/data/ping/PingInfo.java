package com.dratemex.mobile.client.android.mediaitemprovider.data.ping;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;

import java.util.List;

/**
 * A ping answer: when to ping next (play time in seconds) and the break items to add.
 */
public class PingInfo {

    private final double nextTime;
    private final List<BreakItem> breakItems;

    public PingInfo(double nextTime, List<BreakItem> breakItems) {
        this.nextTime = nextTime;
        this.breakItems = breakItems;
    }

    public double getNextTime() {
        return nextTime;
    }

    public List<BreakItem> getBreakItems() {
        return breakItems;
    }
}
