/*
 * Models a timed snap-up sale: meta holds the module's timestamps in epoch seconds, and items
 * lists the goods on sale. Every helper on the outer class reads meta and returns 0, null or false
 * when meta is null. shouldDisplayModule needs a non-empty item list and the server-sent current
 * time inside [start, end). isSelling compares that same server time with the sell time.
 * getLeftMillisToEnd instead takes a caller clock in milliseconds. Each item carries its own
 * millisecond times and a string stock that is parsed on demand.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Class containing main object for snapup-module
 */
public class ECSnapup {

    public ECSnapupMeta meta;
    public List<ECSnapupItem> items;

    /**
     * Whole hours between sell time and end time, truncated: sell 1000 s and end 10000 s is 9000
     * s, or 2.5 hours, which gives 2. An end before the sell time gives 0 rather than a negative
     * count.
     */
    public long getDurationInHours() {
        if (meta == null) {
            return 0;
        }
        long hour = TimeUnit.SECONDS.toHours(meta.moduleEndTime - meta.moduleSellTime);
        return Math.max(0, hour);
    }

    /**
     * Milliseconds from the given clock to the module end, clamped at 0 once the end has passed;
     * with end 1000 s and current 999500 ms the result is 500.
     */
    public long getLeftMillisToEnd(long currentTimeInMillis) {
        if (meta == null) {
            return 0;
        }
        long endTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleEndTime);
        long timeLeftInMillis = Math.max(0, endTimeInMillis - currentTimeInMillis);
        return timeLeftInMillis;
    }

    @Nullable
    public String getFormattedSellingStartTime() {
        if (meta == null) {
            return null;
        }
        // Uses the device's default time zone, so the hour in the result depends on the device
        // setting.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(TimeUnit.SECONDS.toMillis(meta.moduleSellTime));
        // Produces a ten-digit string of year, month, day and hour run together.
        SimpleDateFormat formattedSellingStartTime = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        return formattedSellingStartTime.format(cal.getTime());
    }

    /**
     * Returns true if the current time has reached the snapup selling time
     */
    public boolean isSelling() {
        if (meta == null) {
            return false;
        }
        // Compares against the server-sent current time in meta, not the device clock, so the
        // answer stays fixed until meta is replaced.
        long currentTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleCurrentTime);
        long sellTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleSellTime);
        return currentTimeInMillis >= sellTimeInMillis;
    }

    /**
     * The item list must also be non-empty, so a live window with no goods is hidden.
     */
    public boolean shouldDisplayModule() {
        if (meta == null || items == null || items.isEmpty()) {
            return false;
        }
        // Seconds are scaled to milliseconds only for the comparison; with start 100 s and end 200
        // s, a current time of 199 s shows the module and 200 s hides it.
        long currentTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleCurrentTime);
        long startTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleStartTime);
        long endTimeInMillis = TimeUnit.SECONDS.toMillis(meta.moduleEndTime);

        // [startTimeInMillis, endTimeInMillis)
        if (currentTimeInMillis >= startTimeInMillis && currentTimeInMillis < endTimeInMillis) {
            return true;
        }
        return false;
    }

    public static class ECSnapupMeta {
        public String modulePreviewTitle;
        public long moduleSellTime;
        public long moduleStartTime;
        public long moduleEndTime;
        public long moduleCurrentTime;
        public long moduleNextBatchTime;
    }

    /**
     * One product in the sale; unlike meta, its times are already in milliseconds.
     */
    public static class ECSnapupItem {
        public String productId;
        public String type;
        public long sellingTimeInMillis;
        public long nextBatchTimeInMillis;
        public boolean enableSellingReminder;
        public boolean preview;
        public String image;
        public String title;
        public String originalPrice;
        public String salePrice;
        public String salePriceName;
        public String stock;

        public ECProductDetails product;

        /**
         * hour of the next batch start
         */
        public Integer hourOfNextBatchTime;

        /**
         * @return API format of selling time: yearMonthDayHour ("yyyyMMddHH")
         */
        public String getFormatSellingTime() {
            // Same pattern and default time zone as getFormattedSellingStartTime, but fed
            // milliseconds directly rather than meta seconds.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(sellingTimeInMillis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
            return sdf.format(cal.getTime());
        }

        /**
         * A null, empty or non-numeric stock such as "abc" yields 0, so callers cannot tell a
         * missing stock from zero.
         */
        public int getStock() {
            try {
                if (!TextUtils.isEmpty(stock)) {
                    return Integer.parseInt(stock);
                }
            } catch (NumberFormatException ex) {
                return 0;
            }
            return 0;
        }

        /**
         * To check if there is enough stock to show snapup item.
         *
         * @return true if there is enough stock.
         */
        public boolean hasValidStock() {
            // True only when the sale stock is positive and the product's current stock does not
            // exceed it. Sale stock "5" with current stock 3 passes, current stock 7 fails, and a
            // missing product always fails.
            int snapupStock = getStock();
            if (snapupStock > 0 && product != null && product.getCurrentStock() <= snapupStock) {
                return true;
            }
            return false;
        }

        /**
         * Return whether this item is still "Coming Soon".
         */
        public boolean isComingSoon() {
            // Matches the literal "1" only; null or any other type counts as not coming soon.
            return "1".equals(type);
        }
    }

    public static class SnapupData {
        public ECSnapup snapup;
    }

}
