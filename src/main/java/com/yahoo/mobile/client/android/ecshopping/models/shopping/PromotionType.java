package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of a promotion as the promotion API names it (the same names as
 * ECPromotionDetail.PromotionType).
 */
public enum PromotionType {
    @SerializedName(value = "CP")
    CP,
    @SerializedName(value = "PP")
    PP,
    @SerializedName(value = "PRODUCT_DISCOUNT")
    PRODUCT_DISCOUNT
}
