/*
 * Holds one e-coupon activity with its money, issue counts and timing, plus helpers that read
 * them. These cover type checks on subType, issue-limit and status tests, a whole-number money
 * value, a validity check against the clock and the "s" query parameter of the link. The nested
 * wrapper binds the activity list, total and hidden count from the "activities" object of the
 * unwrapped response.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

/**
 * Ecoupon activity list item data model
 */
public class StoreECouponActivity extends GsonDataModel {

    public String activityId;
    public String storeId;
    public String status;
    public String title;
    public String money;
    public String name;
    public String subType;
    public String description;
    public String link;
    public String imageUrl;
    public String activityStartTime;
    public String activityEndTime;
    public String validityStartTime;
    public String validityEndTime;
    public int issuedCount;
    public int maxIssuedCount;
    public String shoppingPrice;

    public boolean isSingleReceiveType() {
        // Store offerings count as single-receive here too, so both subtypes give true.
        return "SingleReceive".equalsIgnoreCase(subType) ||
                "StoreOffering".equalsIgnoreCase(subType);
    }

    public boolean isPriceConstrainType() {
        return "PriceConstrain".equalsIgnoreCase(subType);
    }

    public boolean isAllIssued() {
        // A reached or exceeded limit counts as all issued: max 100 with 100 issued is true, and a
        // max of 0 is true for any non-negative count.
        return maxIssuedCount <= issuedCount;
    }

    public int getMoneyValue() {
        try {
            // Only a plain integer parses: "50" gives 50, while "5.5" or a null money gives 0.
            return money != null ? Integer.parseInt(money) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSecurityKey() {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        // Returns the "s" query value, for example "k1" from a link ending in "?s=k1". It returns
        // null when the link is empty or has no such parameter.
        return uri.getQueryParameter("s");
    }

    public boolean isFinished() {
        return status.equals("Finished");
    }

    public boolean isValid() {
        // The start is stored in seconds and scaled by 1000 to compare with currentTimeMillis, so
        // validity begins at that very second.
        return validityStartTime != null && System.currentTimeMillis() >= Long.parseLong(validityStartTime) * 1000;
    }

    public static class StoreEcouponActivities extends GsonDataModel {
        /** Stands for a failed request; callers compare against it by identity. */
        public static final StoreEcouponActivities NOT_FOUND = new StoreEcouponActivities();

        public int total;
        public int hiddenCount;
        public List<StoreECouponActivity> activity;

        public static StoreEcouponActivities parse(String jsonString) {
            if (jsonString == null || jsonString.length() == 0) return null;

            JsonObject jsonObject = StoreECouponActivity.getResultsInResult(jsonString);
            if (jsonObject == null) return null;
            if (checkNull(jsonObject, "Result")) return null;

            if (!jsonObject.has("activities") || !jsonObject.get("activities").isJsonObject()) {
                return null;
            }

            jsonObject = jsonObject.get("activities").getAsJsonObject();
            if (jsonObject == null) return null;
            if (checkNull(jsonObject, "activities")) return null;

            return parse(jsonObject.toString(), StoreEcouponActivities.class);
        }
    }
}
