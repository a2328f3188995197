/*
 * Holds a back-fill status and a search-scope flag, the flag being read from the JSON key
 * isAllWebsiteSearch.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECBackFill extends GsonDataModel {
    public String status;

    @SerializedName("isAllWebsiteSearch")
    public boolean isAllCategorySearch;
}
