/*
 * Binds a brand promotion block from the unwrapped response via Gson: a store list, a more-link
 * and one main store. NOT_FOUND gives callers a shared empty instance, and isAvailable reports
 * whether any store was bound.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;

import java.util.List;

public class ESBrandsPromo extends GsonDataModel {
    public static final ESBrandsPromo NOT_FOUND = new ESBrandsPromo();
    public List<ESBrandPromo> stores;
    public MoreLink moreLink;
    public ESBrandMainPromo mainStore;

    public boolean isAvailable() {
        // A null or empty stores list counts as unavailable.
        return !CollectionUtils.isEmpty(stores);
    }

    public static ESBrandsPromo parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        JsonObject jsonObject = getResultsInResult(jsonString);
        if (jsonObject == null) return null;
        return parse(jsonObject.toString(), ESBrandsPromo.class);
    }

    public static class MoreLink {
        public String f_more_link;
    }

    public static class ESBrandMainPromo {
        public String f_store_id;
        public String f_main_img;

        public String f_main_mkt;
        public String f_main_item1;
        public String f_main_item2;
        public String f_main_item3;

        public String f_main_color;

        public int getBackgroundColor() {
            // A null color, or one made only of digits such as "123", gives transparent and never
            // reaches parseColor. A value such as "#FF0000" is parsed.
            if (f_main_color == null || TextUtils.isDigitsOnly(f_main_color)) {
                return Color.TRANSPARENT;
            }

            return Color.parseColor(f_main_color);
        }
    }
}
