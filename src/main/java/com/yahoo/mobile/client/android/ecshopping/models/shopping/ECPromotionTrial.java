/*
 * Models the request and response of a promotion trial calculation. A request carries a delivery
 * type and item lines. The response returns those item lines, each with its promotions, plus a
 * billing summary. Billing derives a saved amount from its string prices, and each promotion turns
 * its rule type and shortfall numbers into a localized status line for display.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.content.Context;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.List;

public class ECPromotionTrial extends GsonDataModel {

    public static class TrialRequest extends GsonDataModel {
        public ECPromotionDetail.DeliveryType deliveryType;
        public List<TrialItem> itemLines;
    }

    public List<TrialItem> itemLines;
    public TrialBilling billing;

    public static class TrialBilling {
        public String subtotalPrice;
        public String totalPrice;
        public String promotionDiscountPrice;
        public String productBundleDiscountPrice;

        /**
         * Parses both prices as int and returns subtotal minus total, so "1200" and "1000" give
         * 200. If either value is null or not an integer, the exception is swallowed and 0 is
         * returned.
         */
        public int getSavedAmount() {
            int diff = 0;
            try {
                diff = Integer.parseInt(subtotalPrice) - Integer.parseInt(totalPrice);
            } catch (Exception e) {
            }
            return diff;
        }
    }

    public static class TrialItem {
        public String itemLineId;
        public int quantity;
        public long productBundleId;
        public String price;
        public String subtotalPrice;
        public List<TrialPromotion> promotions;
    }

    public static class TrialPromotion {
        public ECPromotionDetail.PromotionType type;
        public long id;
        public boolean isFulfilled;
        public ECPromotionDetail.Rule rule;
        public int shortQuantity;
        public int shortTotal;

        /**
         * Returns the fulfilled message whenever isFulfilled is set, without looking at the rule.
         * Otherwise the message depends on the rule type: count rules show shortQuantity, price
         * rules show shortTotal formatted as a price, and combined rules show both. Returns null
         * when rule or its type is missing, or when the type has no case in the switch.
         */
        public String getTrialStatus(Context context) {
            if (isFulfilled) {
                return context.getString(R.string.mip_criteria_fulfilled);
            }
            if (rule == null || rule.type == null) {
                return null;
            }

            String returned = null;
            switch (rule.type) {
                case COUNT:
                case COUNT_DISCOUNT_PERCENTAGE:
                case COUNT_DISCOUNT_PRICE:
                case BUY_N_FREE_ONE:
                case NSM:
                    returned = context.getString(R.string.criteria_not_fulfilled_more_item, shortQuantity);
                    break;
                case PRICE:
                case PRICE_DISCOUNT_PERCENTAGE:
                case PRICE_DISCOUNT_PRICE:
                    returned = context.getString(R.string.criteria_not_fulfilled_more_money, PriceFormatter.format(shortTotal));
                    break;
                case PRICE_COUNT_DISCOUNT_PERCENTAGE:
                case PRICE_COUNT_DISCOUNT_PRICE:
                    returned = context.getString(R.string.criteria_not_fulfilled_more_item_more_money, shortQuantity, PriceFormatter.format(shortTotal));
                    break;
            }

            return returned;
        }
    }

}
