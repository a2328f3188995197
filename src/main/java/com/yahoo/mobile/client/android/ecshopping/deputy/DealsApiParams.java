/*
 * Builds the query parameters for a deals request: paging offset and count, a time window in epoch
 * seconds, category filters and fixed request identifiers. The deal type given to the
 * three-argument constructor decides the window. TOTAL_MIP sets endTime to a past midnight taken
 * from a weekday offset table, and NEWLY_MIP covers the last 24 hours. Other types keep the field
 * defaults. setCategory chains after construction, and isDealsCacheExpired is a separate static
 * check on a stored timestamp.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DealsApiParams {

    public int offset = 1;
    public int count = 20;
    public long startTime = 10;
    /**
     * Stays zero unless a MIP deal type overwrites it in the three-argument constructor.
     */
    public long endTime = 0;
    public String requestId = "";
    public String bucketId = "ga";
    public String moduleId = "discovery";

    public int categoryLevel = 0;
    public String categoryIds = "";

    private ECConstants.DealType dealType;

    public DealsApiParams(ECConstants.DealType dealType) {
        this(dealType, 1);
    }

    public DealsApiParams(ECConstants.DealType dealType, int offset) {
        this(dealType, offset, 20);
    }

    public DealsApiParams(ECConstants.DealType dealType, int offset, int count) {
        this.dealType = dealType;
        this.offset = offset;
        this.count = count;

        if (ECConstants.DealType.TOTAL_MIP.equals(dealType)) {
            initMipParams();
        } else if (ECConstants.DealType.NEWLY_MIP.equals(dealType)) {
            initNewlyMipParams();
        }
    }

    /**
     * Unlike the other constructors, this one never runs the MIP initialisers, so startTime and
     * endTime keep their defaults whatever the deal type.
     */
    public DealsApiParams(ECConstants.DealType dealType, String moduleId, int offset, int count) {
        this.dealType = dealType;
        this.moduleId = moduleId;
        this.offset = offset;
        this.count = count;
    }

    public ECConstants.DealType getDealType() {
        return this.dealType;
    }

    private void initMipParams() {
        Calendar c = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so days[dayOfWeek] reads
        // indexes 1 to 7 and days[dayOfWeek - 1] reads 0 to 6. For Monday (2) that gives days[2] =
        // -3 from 10:00 on, or days[1] - 1 = -3 before 10:00.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int days[] = {-8, -2, -3, -4, -5, -6, -7, -8};
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // minute >= 0 always holds, so every time from 10:00 onward takes the first branch.
        if (hour > 10 || (hour == 10 && minute >= 0)) {
            c.add(Calendar.DAY_OF_YEAR, days[dayOfWeek]);
        } else {
            c.add(Calendar.DAY_OF_YEAR, days[dayOfWeek - 1] - 1);
        }
        c.clear(Calendar.HOUR_OF_DAY);
        c.clear(Calendar.HOUR);
        // AM_PM must be cleared too, otherwise afternoon times resolve to noon instead of midnight
        c.clear(Calendar.AM_PM);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        // Millis are divided by 1000 so endTime is in epoch seconds, the same unit startTime uses.
        endTime = c.getTimeInMillis() / 1000;
    }

    private void initNewlyMipParams() {
        // These overwrite the offset and count that were passed to the constructor.
        this.offset = 1;
        this.count = 150;
        Calendar c = Calendar.getInstance();
        this.endTime = c.getTimeInMillis() / 1000;
        this.startTime = this.endTime - TimeUnit.DAYS.toSeconds(1);
    }

    public DealsApiParams setCategory(@IntRange(from = 0) int categoryLevel, @Nullable String categoryIds) {
        // Both a non-empty id string and a positive level are required. Otherwise the earlier
        // values stay untouched, and the method still returns this for chaining.
        if (!TextUtils.isEmpty(categoryIds) && categoryLevel > 0) {
            this.categoryLevel = categoryLevel;
            this.categoryIds = categoryIds;
        }
        return this;
    }

    public static boolean isDealsCacheExpired() {
        long timeStamp = PreferenceUtils.getDailyDealsCacheTimestamp();
        if (timeStamp == 0) {
            // No cache timestamp exists
            return true;
        }

        // The cache lives five minutes: a timestamp of 1,000,000 ms counts as expired once the
        // clock reaches 1,300,000 ms.
        long timeInFuture = timeStamp + TimeUnit.MINUTES.toMillis(5);
        long currentTimestamp = System.currentTimeMillis();

        return currentTimestamp >= timeInFuture;
    }
}
