package com.yahoo.mobile.client.android.ecshopping.util;

/**
 * An event detector class to determine if two event
 * are triggered in short time span (< {@code interval}).
 */
public class FastEventDetector {
    // region Member variable(s)

    private long mLastEventTime;

    // endregion

    // region Public function(s)

    /**
     * Check if the event is triggered in short time span with previous event.
     *
     * @param interval length of the time span
     * @return true if the current event is triggered in short time span with previous event; false otherwise
     */
    public boolean isFastEvent(int interval) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastEventTime;
        // Every call records its time, even a fast one, so a steady stream of rapid events keeps
        // reporting fast. The first call compares against 0 and returns false.
        mLastEventTime = currentTime;
        return 0 < timeInterval && timeInterval < interval;
    }

    public boolean isFastEvent() {
        return isFastEvent(1000);
    }
    // endregion
}
