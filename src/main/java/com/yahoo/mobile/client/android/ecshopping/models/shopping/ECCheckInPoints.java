/*
 * Models a check-in event. parse extracts the Result object through getResultsInResult,
 * deserializes it, then cleans the ts list of check-in timestamps by dropping nulls and sorting it
 * ascending. The result string tells whether a check-in succeeded or is open. isReadyForCollect
 * compares the number of timestamps with the required count, and isExpired tests the current time
 * against the start and end seconds. getCheerMap turns the four numbered cheer texts into a map
 * keyed by zero-based position.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECCheckInPoints extends GsonDataModel {
    public String result;

    public String f_activity_url;
    public String f_activity_img;
    public String f_activity_detail;
    public String f_activity_link;
    public String f_activity_icon;
    public int f_activity_numbers;              // check-in count needed for collecting
    public String f_button_wording1;
    public String f_button_wording2;
    public long f_starttime;
    public long f_endtime;
    public String f_activity_cheer1;
    public String f_activity_cheer2;
    public String f_activity_cheer3;
    public String f_activity_cheer4;
    public List<Long> ts;

    // sort time stamp list ascending
    private void checkValidTs() {
        if (!CollectionUtils.isEmpty(ts)) {
            // remove null objects
            for (Iterator<Long> it = ts.iterator(); it.hasNext(); ) {
                Long t = it.next();
                if (t == null)
                    it.remove();
            }

            // sort ascending
            Comparator<Long> comparator = new Comparator<Long>() {
                @Override
                public int compare(Long o1, Long o2) {
                    return (int)(o1 - o2);
                }
            };
            Collections.sort(ts, comparator);
        }
    }

    public static ECCheckInPoints parse(String result) {
        if (result == null)
            return null;

        ECCheckInPoints content = null;
        try {
            JsonObject results = getResultsInResult(result);

            // A response without a Result object gives null.
            if (checkNull(results, "Result"))
                return null;

            content = parse(results.toString(), ECCheckInPoints.class);

            if (content != null) {
                // Cleaning runs only after a successful parse, so callers get ts sorted and free
                // of nulls.
                content.checkValidTs();
            }
        } catch (Exception e) {
            // Any exception is logged and content is returned as it stood, which is null if
            // deserialization did not finish.
            YCrashManager.logHandledException(e);
        }
        return content;
    }

    public boolean isCheckInSuccess() {
        return "success".equals(result);
    }

    public boolean isOpenForCheckIn() {
        return "open".equals(result);
    }

    public boolean isReadyForCollect() {
        // E.g. three timestamps with f_activity_numbers 3 gives true; with f_activity_numbers 0 it
        // is true even before any check-in.
        return CollectionUtils.size(ts) >= f_activity_numbers;
    }

    /**
     * Captures leading digits, then skips any one character and captures the rest; e.g. "2.Keep
     * going" yields "2" and "Keep going".
     */
    private static final Pattern activityDescPattern = Pattern.compile("(\\d+).([^$]+)");

    public boolean isExpired() {
        // event time is in UTC
        long currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        // Outside the window in either direction counts, so a not-yet-started event is reported as
        // expired too; e.g. start 100, end 200 and now 250 seconds gives true.
        return currentTime < TimeUnit.SECONDS.toMillis(f_starttime) ||
                currentTime > TimeUnit.SECONDS.toMillis(f_endtime);
    }

    public SparseArray<String> getCheerMap() {
        SparseArray<String> map = new SparseArray<String>();
        String[] cheerTxt = {f_activity_cheer1, f_activity_cheer2, f_activity_cheer3, f_activity_cheer4};
        for (String text : cheerTxt) {
            if (!TextUtils.isEmpty(text)) {
                final Matcher matcher = activityDescPattern.matcher(text);
                if (matcher.find() && matcher.groupCount() == 2) {
                    try {
                        // Numbers are one-based in the text and stored zero-based, so "1.Go" goes
                        // to key 0; a later cheer with the same number replaces an earlier one,
                        // and texts that do not match are skipped.
                        int index = Integer.parseInt(matcher.group(1)) - 1;
                        map.put(index, matcher.group(2));
                    } catch (NumberFormatException e) {
                        // Group 1 holds only digits, so this catch is reached when the number is
                        // too large for an int; that cheer is skipped.
                        YCrashManager.logHandledException(new IllegalStateException("parse cheer failed", e));
                    }
                }
            }
        }

        return map;
    }

}
