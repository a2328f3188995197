/*
 * Top-level result of a category product query: a total count, products, filter attributes and
 * price intervals. parse pulls the results element out of the raw JSON through getResults and maps
 * that element onto this class.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECAttributeCategoryProducts extends GsonDataModel {

    public int totalResults;
    public List<ECAttributeCategoryProduct> products;
    public List<ECAttribute> attributes;
    public List<ECPriceInterval> priceIntervals;

    public static ECAttributeCategoryProducts parse(String json) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonElement results = getResults(json);
        if (results == null) {
            return null;
        } else {
            // The element is turned back into a JSON string so that the shared parse helper can
            // map it.
            return parse(results.toString(), ECAttributeCategoryProducts.class);
        }
    }
}
