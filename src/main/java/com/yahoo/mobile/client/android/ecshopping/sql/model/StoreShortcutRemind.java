/*
 * Room entity, one row per store, that records recent visits as a comma-separated string of epoch
 * milliseconds, when the reminder was last shown and how often it was cancelled. getTimestampList
 * parses that string. removeExpiredTimestamps rewrites it, keeping only visits younger than seven
 * days. shouldShowReminder combines the cancel count, the visit count and the time since the last
 * reminder. It counts every stored timestamp, stale or not, so pruning first can change its
 * answer.
 */
package com.yahoo.mobile.client.android.ecshopping.sql.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Entity(tableName = StoreShortcutRemind.TABLE_NAME)
public class StoreShortcutRemind {
    public static final String TABLE_NAME = "StoreShortcutRemind";
    /**
     * Serves both as the lifetime of a recorded visit and as the minimum gap between two
     * reminders.
     */
    private static final long STORE_VISIT_VALID_DURATION_IN_MILLIS = TimeUnit.DAYS.toMillis(7); //7 days
    public static final int STORE_VISIT_THRESHOLD = 3;
    public static final int REMINDER_CANCEL_THRESHOLD = 2;

    @PrimaryKey
    @NonNull
    public String storeId;

    @NonNull
    public String timestamps;//store a comma separated string of timestamp(in millisecond).

    /**
     * Epoch milliseconds as a decimal string, or null if the reminder was never shown; it is read
     * with Long.parseLong.
     */
    public String lastReminded;
    public int cancelCount;

    public StoreShortcutRemind(String storeId, String timestamps, String lastReminded, int cancelCount) {
        this.storeId = storeId;
        this.timestamps = timestamps;
        this.cancelCount = cancelCount;
        this.lastReminded = lastReminded;
    }

    @NonNull
    public List<Long> getTimestampList() {
        List<Long> result = new ArrayList<>();

        // Splitting "" yields one empty element, which the check below skips, so an empty string
        // gives an empty list. "1,,2" gives [1, 2]. A non-numeric entry throws
        // NumberFormatException.
        final String[] split = timestamps.split(",");
        for (String aSplit : split) {
            if (aSplit.isEmpty()) {
                continue;
            }
            result.add(Long.parseLong(aSplit));
        }
        return result;
    }

    public boolean isNeverShow() {
        // After two cancels the reminder is suppressed for good, whatever the visits.
        return cancelCount >= REMINDER_CANCEL_THRESHOLD;
    }

    /**
     * remove the expired timestamps from timestamps
     * @return true if there are timestamp got removed.
     */
    public boolean removeExpiredTimestamps() {
        boolean isModified = false;
        List<Long> timestampList = getTimestampList();

        // An empty list returns early and leaves the timestamps string as it was.
        if (ArrayUtils.isEmpty(timestampList)) {
            return false;
        }

        final StringBuilder stringBuilder = new StringBuilder();

        for (long aLong: timestampList) {
            //keep valid timestamp and remove the timestamp that is invalid
            if (System.currentTimeMillis() - aLong < STORE_VISIT_VALID_DURATION_IN_MILLIS) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(aLong);
            } else {
                isModified = true;
            }
        }

        // If every entry expired, timestamps becomes the empty string, which getTimestampList
        // reads as no visits.
        timestamps = stringBuilder.toString();
        return isModified;
    }

    /**
     *
     * @return true if the user should see the reminder
     */
    public boolean shouldShowReminder() {
        // Example: cancelCount 1, three timestamps and lastReminded null gives true. With
        // lastReminded exactly seven days ago it gives false, because the comparison is strict.
        return !isNeverShow()
                && getTimestampList().size() >= STORE_VISIT_THRESHOLD
                && (lastReminded == null
                || System.currentTimeMillis() - Long.parseLong(lastReminded) > STORE_VISIT_VALID_DURATION_IN_MILLIS);
    }
}
