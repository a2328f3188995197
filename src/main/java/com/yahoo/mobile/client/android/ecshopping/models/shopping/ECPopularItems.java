/*
 * Holds a page of popular items read by Gson, with a total hit count taken from resultsTotal or
 * hit_count. NOT_FOUND is one shared empty instance, and isAvailable is true only when
 * popularItems has entries.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class ECPopularItems extends GsonDataModel {

    public static final ECPopularItems NOT_FOUND = new ECPopularItems();

    public String ccode;
    @SerializedName(alternate = {"items"}, value = "popularItems")
    public List<ECPopularItem> popularItems;

    @SerializedName(alternate = {"hit_count"}, value = "resultsTotal")
    public int resultsTotal;

    /**
     * get result valid or not.
     * @return if the result has available data.
     */
    public boolean isAvailable() {

        return ArrayUtils.isNotEmpty(popularItems);
    }
}
