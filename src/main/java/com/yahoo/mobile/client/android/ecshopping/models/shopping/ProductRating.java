/*
 * Maps the server's numeric product rating, sent as a JSON string such as "4", to a named
 * constant. Each constant also keeps the number for lookups from an int.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

public enum ProductRating {
    @SerializedName("-1")
    NONE(-1),
    @SerializedName("0")
    NORMAL(0),
    @SerializedName("1")
    GENERAL(1),
    @SerializedName("2")
    PROTECTED(2),
    @SerializedName("3")
    PG(3),
    @SerializedName("4")
    RESTRICTED(4),
    @SerializedName("5")
    GAME_GENERAL(5),
    @SerializedName("6")
    GAME_PG12(6),
    @SerializedName("7")
    GAME_PG15(7),
    @SerializedName("8")
    GAME_RESTRICT(8),
    @SerializedName("9")
    ADULT(9),
    @Deprecated
    @SerializedName("10")
    HOME_FURNISHING(10),
    @SerializedName("11")
    PG15(11),
    @SerializedName("12")
    GAME_PROTECTED(12);

    private int value;

    ProductRating(final int value) {
        this.value = value;
    }

    /**
     * This is a linear search over all constants. Any number that matches none of them, such as
     * 13, yields NORMAL rather than NONE.
     */
    public static ProductRating getProductRating(final int value) {
        for (ProductRating status : ProductRating.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return NORMAL;
    }

    public int getValue() {
        return value;
    }
}
