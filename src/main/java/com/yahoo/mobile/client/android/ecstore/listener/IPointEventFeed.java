package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * A point event card of a store feed.
 */
public interface IPointEventFeed {
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long nowInMillis);
    String getEventTitle();
    String getEventDuration();
    int getEventRule();
    boolean isRaiseMoneyEvent();
}
