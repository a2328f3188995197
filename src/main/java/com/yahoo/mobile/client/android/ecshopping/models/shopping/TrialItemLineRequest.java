/*
 * Carries the line id, product bundle id and quantity that PromotionTrialRequest.itemLines sends
 * for one line; the constructor sets all three.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * One item line of a promotion trial request.
 */
public class TrialItemLineRequest {
    public String itemLineId;
    public long productBundleId;
    public int quantity;

    public TrialItemLineRequest(String itemLineId, long productBundleId, int quantity) {
        this.itemLineId = itemLineId;
        this.productBundleId = productBundleId;
        this.quantity = quantity;
    }
}
