package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

/**
 * A product carries a list of these and tests membership, so several can hold at once. The
 * serialized name is the value as a string.
 */
public enum ProductStatus {

    @SerializedName("-1")
    ERROR_STATUS(-1),
    @SerializedName("0")
    NOT_YET_START(0),   // not yet start
    @SerializedName("1")
    ALLOW_ADD_TO_CART(1),   // allow add to cart
    @SerializedName("2")
    ONLY_ALLOW_BUY_ONCE(2), // only allow buy once
    @SerializedName("3")
    NOT_FOR_SELL(3),    // not for sell
    @SerializedName("4")
    OUT_OF_STOCK(4),    // out of stock
    @SerializedName("5")
    ALLOW_ADD_TO_TRACK(5),    // allow add to track list
    @SerializedName("6")
    ALLOW_ADD_TO_NOTIFY(6);   // allow arrivedNotice

    private final int value;

    ProductStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
