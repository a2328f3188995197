/*
 * Lists how a variant is displayed, as read from JSON by name or numeric string.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

public enum VariantType {
    @SerializedName("0") UNDEFINED,
    @SerializedName(value = "NONE", alternate = "1") NONE,
    @SerializedName(value = "TEXT", alternate = "2") TEXT,
    @SerializedName(value = "IMAGE", alternate = "3") IMAGE,
    @SerializedName(value = "IMAGE_TEXT", alternate = "4") IMAGE_TEXT;

    /**
     * Matches by declaration position, so 3 gives IMAGE. A negative or too-large index gives
     * UNDEFINED.
     */
    public static VariantType getVariantType(int index) {
        for (VariantType value : values()) {
            if (value.ordinal() == index) {
                return value;
            }
        }

        return UNDEFINED;
    }
}
