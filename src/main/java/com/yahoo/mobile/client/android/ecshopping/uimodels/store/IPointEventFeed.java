/*
 * Read-only view of a store points-event feed item: title, duration, an integer rule, a
 * raise-money flag, and store details.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels.store;

public interface IPointEventFeed {
    String getEventTitle();
    String getEventDuration();
    int getEventRule();
    boolean isRaiseMoneyEvent();
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long itemUpdateTs);
}
