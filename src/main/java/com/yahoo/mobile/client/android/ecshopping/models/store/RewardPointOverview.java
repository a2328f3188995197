/*
 * Holds reward point counts; the expiry is kept as text and read as a long by
 * getUsablePointExpireTs.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

public class RewardPointOverview {
    public int pendingPoint;
    public int usablePoint;
    public String usablePointExpireTs;
    public int predictionPoint;
    /**
     * Returns -1 when the text is null or not a whole number, such as "" or "12.5"; "42" gives 42.
     */
    public long getUsablePointExpireTs() {
        if (null == usablePointExpireTs) {
            return -1;
        }
        try {
            return Long.parseLong(usablePointExpireTs);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
