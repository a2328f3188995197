/*
 * isFastClick reports true for a call less than the interval after the last accepted call; only
 * calls that return false move the stored timestamp.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

/**
 * 避免重複點擊造成多次觸發的util
 * 注意：此為多個button共用的click防護，無法針對特定的button做防護。
 */
public class FastClickUtils {
    private static final int DEFAULT_INTERVAL = 1000;

    private static long mLastClickTime = 0;

    public static boolean isFastClick(int timerInterval) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - mLastClickTime;
        // A zero or negative gap, as from a clock set backwards, counts as not fast and resets the
        // timestamp.
        if (0 < timeD && timeD < timerInterval) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
