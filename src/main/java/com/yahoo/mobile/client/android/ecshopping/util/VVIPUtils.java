/*
 * Keeps the cached VVIP status in preferences and works out when to recheck it. Quarterly data
 * counts as ready at 18:00 on the 10th of January, April, July and October.
 * nextTimeMillisToRecheckStatus returns the next such moment, which logRecheckTime stores. A
 * separate counter limits the notice animation: it rises with each dialog shown on the main
 * screen, stops at 2, and is reset when the notice dialog itself is shown. onLogout clears both
 * the status and the recheck time.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import java.util.Calendar;

public class VVIPUtils {

    private static final int DATA_READY_DAY_OF_MONTH = 10;
    private static final int DATA_READY_HOUR_OF_DAY = 18;

    public static boolean isVVIPLastQuarter() {
        // True only when the cached value equals Boolean.TRUE.
        return PreferenceUtils.getIsVVIPMemberCacheStatus().equals(Boolean.TRUE);
    }

    public static void setIsVVIPLastQuarter(boolean isLastQuarter) {
        PreferenceUtils.setIsVVIPMemberCacheStatus(isLastQuarter);
    }

    public static boolean shouldPlayFrameAnimation() {
        // The animation plays while fewer than two dialogs have been counted since the notice
        // dialog was last shown.
        return PreferenceUtils.getShowVVIPNoticeAbnormalCount() <= 1;
    }

    /**
     * Log when showing any dialog in shopping main screen.
     */
    public static void logShowingVVIPNotice() {
        final int count = PreferenceUtils.getShowVVIPNoticeAbnormalCount();
        // Capped, so the counter stops at 2.
        if (count <= 1) {
            PreferenceUtils.setShowVVIPNoticeAbnormalCount(count + 1);
        }
    }

    public static void logNoticeDialogIsShown() {
        PreferenceUtils.setShowVVIPNoticeAbnormalCount(0);
    }

    public static void logRecheckTime() {
        final long timestamp = nextTimeMillisToRecheckStatus(System.currentTimeMillis());
        PreferenceUtils.setRecheckVVIPStatusTimestamp(timestamp);
    }

    /**
     * Get the time to recheck status. For example, if at 2017/2/10/10:00, it returns 2017/4/10 18:00.
     */
    public static long nextTimeMillisToRecheckStatus(long currentTimeMillis) {
        final Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTimeMillis);

        final Calendar c = (Calendar) today.clone();
        // Clearing the clone and setting only the date drops the time of day from c; the hour test
        // below reads the hour from today instead.
        c.clear();
        c.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        // If performer data is not ready yet, subtract 10 days
        if (today.get(Calendar.HOUR_OF_DAY) >= DATA_READY_HOUR_OF_DAY) {
            c.add(Calendar.DATE, -(DATA_READY_DAY_OF_MONTH - 1));
        } else {
            c.add(Calendar.DATE, -DATA_READY_DAY_OF_MONTH);
        }

        Calendar nextTime;
        // Months are 0-based: January to March (0 to 2) lead to the April check, and each later
        // range moves one quarter on.
        if (c.get(Calendar.MONTH) < 3) {
            nextTime = getCheckDateForQuarter(2, currentTimeMillis);
        } else if (c.get(Calendar.MONTH) < 6) {
            nextTime = getCheckDateForQuarter(3, currentTimeMillis);
        } else if (c.get(Calendar.MONTH) < 9) {
            nextTime = getCheckDateForQuarter(4, currentTimeMillis);
        } else {
            // The year comes from the current time, not the shifted date. On Jan 5 2017 the
            // shifted date is Dec 26 2016, the years differ, and Jan 10 2017 is kept; on Dec 20
            // 2017 the years match, and the check moves to Jan 10 2018.
            nextTime = getCheckDateForQuarter(1, currentTimeMillis);
            // next time is in next year
            if (nextTime.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                nextTime.add(Calendar.YEAR, 1);
            }
        }
        return nextTime.getTimeInMillis();
    }

    /**
     * Get the Calendar that the given quarter data is ready and set the time
     * @param quarter the quarter that the user is eligible for
     * @return get time Calendar that data is ready
     */
    private static Calendar getCheckDateForQuarter(final int quarter, long currentTimeMillis) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis);
        // A quarter outside 1 to 4 leaves the current month unchanged.
        switch(quarter) {
            case 1:
                c.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2:
                c.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 3:
                c.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 4:
                c.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
        }
        c.set(Calendar.DATE, DATA_READY_DAY_OF_MONTH);
        c.set(Calendar.HOUR_OF_DAY, DATA_READY_HOUR_OF_DAY);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    public static void onLogout() {
        setIsVVIPLastQuarter(false);
        // A recheck time of 0 clears the stored recheck time.
        PreferenceUtils.setRecheckVVIPStatusTimestamp(0);
    }
}
