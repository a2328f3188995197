/*
 * Gson holder for the list of price buckets that ESGroups reads.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import java.util.List;

public class ESPriceRanges {
    public List<ESPriceRange> priceRange;
}
