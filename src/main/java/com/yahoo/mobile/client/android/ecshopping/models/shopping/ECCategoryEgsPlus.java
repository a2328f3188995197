/*
 * Models a category tree together with a cache stamp, and isAvailable tells whether that data is
 * still within its lifetime. Categories nest through subCategories. OrderType maps the JSON values
 * "1" and "2" to its two constants.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ECCategoryEgsPlus extends GsonDataModel {

    public List<Category> categories;

    public Cache cache;

    public enum OrderType {
        @SerializedName("1")
        ALPHABETICAL, // A-Z

        @SerializedName("2")
        DEFAULT  // Default
    }

    public static class Category {
        public String id;
        public String catId;
        public String name;

        @SerializedName("link2")
        public String link;
        public OrderType order;
        public String image;
        public int custLevel;

        public String cmsModuleId;
        public String cmsDataKey;

        public List<Category> subCategories;

        public Boolean enabled;
    }

    public static class Cache {
        public Date createdTs;
        public long durationMs;
    }

    public boolean isAvailable() {
        // Without a cache stamp or a category list the data never counts as usable.
        if (cache == null || categories == null)
            return false;

        // Expiry is createdTs plus durationMs; e.g. created at 10:00 with durationMs 3600000
        // expires at 11:00, so a check at 10:30 returns true.
        Calendar expectedExpiration = Calendar.getInstance();
        expectedExpiration.setTimeInMillis(cache.createdTs.getTime() + cache.durationMs);
        // Calendar.after compares instants in milliseconds, so the Taiwan locale on the current
        // calendar does not change the outcome.
        Calendar currentCalendar = Calendar.getInstance(Locale.TAIWAN);
        return expectedExpiration.after(currentCalendar);
    }

    /**
     * Shared instance with null cache and categories, so isAvailable returns false.
     */
    public static final ECCategoryEgsPlus NOT_FOUND = new ECCategoryEgsPlus();
}
