/*
 * Holds a price calculation result: overall totals, per-product prices, and the promotion details
 * applied to each product. setIsReachedDeals derives isReachedDeals from these fields once they
 * are filled.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import java.util.List;

public class ECReckonResult extends ECDataModel {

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
        public String promotionType;
        public String promotionId;
        public String numOfAppliedItem;
        public String groupType;
        public String audienceType;
        public String isWithPreviousConstrain;
        public String inventoryType;
        public String description;
        public String presentType;
    }

    public boolean isReachedDeals;
    public ReckonResult reckonResult;
    public List<ProductInfo> productInfo;

    /**
     * Sets the flag when totalDiscount is non-zero, or otherwise when any product has a reckon
     * info with a non-empty presentType. It never sets the flag back to false, and it does nothing
     * without reckonResult. Example: totalDiscount 0 with one present entry still gives true. The
     * check after the inner loop stops the outer loop once a match is found.
     */
    public void setIsReachedDeals() {
        if (reckonResult != null) {
            if (reckonResult.totalDiscount != 0) {
                isReachedDeals = true;
            } else {
                if (productInfo != null) {
                    for (ProductInfo info : productInfo) {
                        if (info != null && info.reckonInfoList != null) {
                            for (ReckonInfo reckonInfo : info.reckonInfoList) {
                                if (!TextUtils.isEmpty(reckonInfo.presentType)) {
                                    isReachedDeals = true;
                                    break;
                                }
                            }
                        }
                        if (isReachedDeals) {
                            break;
                        }
                    }
                }
            }
        }
    }

}
