/*
 * Maps a price-reckoning response into totals, per-product prices and the reckoning entries
 * applied to each product. parse cleans the raw text and checks that a reckonResult object is
 * present. It then maps the whole result object, so productInfo and isReachedDeals are filled
 * alongside it.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

public class ESReckonResult extends GsonDataModel {
    public ReckonResult reckonResult;
    public List<ProductInfo> productInfo;

    public boolean isReachedDeals;

    public static ESReckonResult parse(final String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        // replaceUndefinedByZero runs first and replaceEmptyArrayByNull second, both on the raw
        // text, before getResultsInResult sees it.
        JsonObject root = getResultsInResult(StringUtils.replaceEmptyArrayByNull(StringUtils.replaceUndefinedByZero(json)));
        if (root == null || checkNull(root, "Result") || !root.has("reckonResult")
                || !root.get("reckonResult").isJsonObject()) {
            return null;
        }

        JsonObject reckonResultObject = root.get("reckonResult").getAsJsonObject();
        if (checkNull(reckonResultObject, "reckonResult")) {
            return null;
        }

        // root, not reckonResultObject, is mapped here; the check above only ensures that
        // reckonResult is present and not flagged null.
        return parse(root.toString(), ESReckonResult.class);
    }

    public static class ReckonResult {
        public int totalPrice;
        public int totalDiscount;
    }

    public static class ProductInfo {
        public String productId;
        public String specId;
        public String quantity;
        public int finalPrice;
        public int salePrice;
        public int discount;
        public int itemType;
        public List<ReckonInfo> reckonInfoList;
    }

    public static class ReckonInfo {
        public int discount;
        public String promotionId;
        public String description;
        public String groupType;
        public String presentType;
        public String audienceType;
        public String promotionType;
        public int inventoryId;
        public String inventoryType;
        /**
         * Kept as a String here, while ESPromotionDetails holds a field of the same name as a
         * boolean.
         */
        public String isWithPreviousConstrain;

        public String numOfAppliedItem;
    }
}
