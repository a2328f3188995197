/*
 * Wraps the list of flagship store entries and reports whether it holds any.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayFlagshipStores {

    /**
     * Shared instance built with an empty brands list, so isAvailable returns false for it as
     * constructed.
     */
    public static final TodayFlagshipStores NOT_FOUND = new TodayFlagshipStores();
    public List<TodayFlagshipStore> brands = new ArrayList<>();

    public boolean isAvailable() {
        return ArrayUtils.isNotEmpty(brands);
    }
}
