/*
 * Lists the kinds of promotion rule as Gson reads them from JSON. Each constant accepts its main
 * name, an alternate older name where one exists, and a numeric string. Six gift-with-purchase
 * kinds are grouped in a set, so `isGiftWithPurchase` is a membership check.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

public enum PromotionRuleType {
    /**
     * Each numeric alternate equals the constant's position in declaration order, from "0" here to
     * "16" at the end. New constants should be appended, because `PromotionRule` also parcels this
     * enum by ordinal.
     */
    @SerializedName(value = "PRICE", alternate = "0") PRICE,
    @SerializedName(value = "COUNT", alternate = { "QUANTITY", "1" }) COUNT,
    @SerializedName(value = "PRICE_DISCOUNT_PERCENTAGE", alternate = { "PRICE_REDUCED_PERCENTAGE", "2" }) PRICE_DISCOUNT_PERCENTAGE,
    @SerializedName(value = "COUNT_DISCOUNT_PERCENTAGE", alternate = { "QUANTITY_REDUCED_PERCENTAGE", "3" }) COUNT_DISCOUNT_PERCENTAGE,
    @SerializedName(value = "PRICE_DISCOUNT_PRICE", alternate = { "PRICE_REDUCED_PRICE", "4" }) PRICE_DISCOUNT_PRICE,
    @SerializedName(value = "COUNT_DISCOUNT_PRICE", alternate = { "QUANTITY_REDUCED_PRICE", "5" }) COUNT_DISCOUNT_PRICE,
    @SerializedName(value = "NSM", alternate = "6") NSM,
    @SerializedName(value = "PRICE_COUNT_DISCOUNT_PERCENTAGE", alternate = { "PRICE_QUANTITY_REDUCED_PERCENTAGE", "7" }) PRICE_COUNT_DISCOUNT_PERCENTAGE,
    @SerializedName(value = "PRICE_COUNT_DISCOUNT_PRICE", alternate = { "PRICE_QUANTITY_REDUCED_PRICE", "8" }) PRICE_COUNT_DISCOUNT_PRICE,
    @SerializedName(value = "BUY_N_FREE_ONE", alternate = "9") BUY_N_FREE_ONE,
    @SerializedName(value = "COMBO_PACK", alternate = "10") COMBO_PACK,
    @SerializedName(value = "PRICE_GWP_FIXED_GIFT", alternate = "11") PRICE_GWP_FIXED_GIFT,
    @SerializedName(value = "PRICE_GWP_FIXED_GIFT_REPL", alternate = "12") PRICE_GWP_FIXED_GIFT_REPL,
    @SerializedName(value = "QUANTITY_GWP_FIXED_GIFT", alternate = "13") QUANTITY_GWP_FIXED_GIFT,
    @SerializedName(value = "QUANTITY_GWP_FIXED_GIFT_REPL", alternate = "14") QUANTITY_GWP_FIXED_GIFT_REPL,
    @SerializedName(value = "PRICE_GWP_SELECTED_GIFT", alternate = "15") PRICE_GWP_SELECTED_GIFT,
    @SerializedName(value = "QUANTITY_GWP_SELECTED_GIFT", alternate = "16") QUANTITY_GWP_SELECTED_GIFT;

    /**
     * Filled in its constructor with the six constants whose names contain GWP, whether
     * FIXED_GIFT, FIXED_GIFT_REPL or SELECTED_GIFT. A new gift kind must be added here, or
     * `isGiftWithPurchase` returns false for it.
     */
    private static class GiftWithPurchaseTypeSet extends HashSet<PromotionRuleType> {
        GiftWithPurchaseTypeSet() {
            this.add(PromotionRuleType.PRICE_GWP_FIXED_GIFT);
            this.add(PromotionRuleType.PRICE_GWP_FIXED_GIFT_REPL);
            this.add(PromotionRuleType.QUANTITY_GWP_FIXED_GIFT);
            this.add(PromotionRuleType.QUANTITY_GWP_FIXED_GIFT_REPL);
            this.add(PromotionRuleType.PRICE_GWP_SELECTED_GIFT);
            this.add(PromotionRuleType.QUANTITY_GWP_SELECTED_GIFT);
        }
    }
    /**
     * Built once, when the enum class is initialised, after all the constants exist, so adding
     * them in the constructor is valid.
     */
    static Set<PromotionRuleType> giftWithPurchaseTypes = new GiftWithPurchaseTypeSet();

    public boolean isGiftWithPurchase() {
        return giftWithPurchaseTypes.contains(this);
    }
}
