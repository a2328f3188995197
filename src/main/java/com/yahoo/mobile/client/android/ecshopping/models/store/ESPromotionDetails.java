/*
 * Deserializes a promotion's detail response. parse takes the raw JSON, pulls the object under
 * "promotion" from what getResultsInResult returns, and hands that object's text to the inherited
 * Gson parse. The is* checks then classify the promotion by comparing presentType to fixed names.
 * Tiered amounts sit in discountInfos, where each DiscountInfo pairs a condition with a discount
 * and may list freebie product ids.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESPromotionDetails extends ESPromotion {

    public String promotionActPic;
    public String promotionDetailString;

    public String productLinkType;

    /**
     * Discount type, e.g. Money, Percentage, LowestPercentage, Freebie, FixPrice
     */
    public String presentType;

    public String groupType;

    public String aggregateType;

    public boolean isWithPreviousConstrain;

    public DiscountInfos discountInfos;

    /**
     * Returns null for null or empty input, a missing or null Result, or a "promotion" value that
     * is absent or not a JSON object. Only the promotion object itself is re-serialized and
     * mapped, so sibling keys in the result are ignored.
     */
    public static ESPromotionDetails parse(final String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        final JsonObject root = getResultsInResult(json);
        if (root == null || checkNull(root, "Result") || !root.has("promotion")
                || !root.get("promotion").isJsonObject()) {
            return null;
        }

        final JsonElement promotionObject = root.get("promotion").getAsJsonObject();
        if (promotionObject == null) {
            return null;
        }

        return parse(promotionObject.toString(), ESPromotionDetails.class);
    }

    /**
     * Each is* check ignores case, so "freebie" also matches, and each is false when presentType
     * is null.
     */
    public boolean isFreebie() {
        return "Freebie".equalsIgnoreCase(presentType);
    }

    public boolean isFixPrice() {
        return "FixPrice".equalsIgnoreCase(presentType);
    }

    public boolean isMoneyDiscount() {
        return "Money".equalsIgnoreCase(presentType);
    }

    public boolean isPercentDiscount() {
        return "Percentage".equalsIgnoreCase(presentType);
    }

    public boolean isLowestPercentage() {
        return "LowestPercentage".equalsIgnoreCase(presentType);
    }

    public static class DiscountInfos {
        public List<DiscountInfo> discountInfo;
    }

    public static class DiscountInfo {
        public int condition;
        public int discount;
        public FreebieProductIds freebieProductIds;
    }

    public static class FreebieProductIds {
        public List<String> productId;
    }
}
