package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of a store coupon, with the names the store API sends (as StoreECouponActivity reads them).
 */
public enum StoreCouponSubType {
    @SerializedName("SingleReceive") SINGLE_RECEIVE,
    @SerializedName("StoreOffering") STORE_OFFERING,
    @SerializedName("PriceConstrain") PRICE_CONSTRAIN
}
