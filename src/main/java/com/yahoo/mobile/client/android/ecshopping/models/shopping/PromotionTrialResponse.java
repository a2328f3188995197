package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a promotion trial: each item line with the promotions applied to it, and the billing
 * totals.
 */
public class PromotionTrialResponse {
    public List<TrialItemLine> itemLines = new ArrayList<>();
    public ECPromotionTrial.TrialBilling billing;

    public static class TrialItemLine {
        public String itemLineId;
        public List<TrialItemLinePromotion> promotions;
    }
}
