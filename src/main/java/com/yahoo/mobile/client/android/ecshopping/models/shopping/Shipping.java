/*
 * Maps shipping ids to three fixed methods, each with a display title. `getById` and
 * `getTitleById` accept both the two-digit id and a single-digit form, and return null for null or
 * unknown ids.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public enum Shipping {
    @SerializedName("10")
    HOME("10", "宅配"),
    @SerializedName("20")
    STORE("20", "超商取貨"),
    @SerializedName("30")
    FAST("30", "快速到貨宅配");

    private final String id;
    private final String title;

    Shipping(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * Goes through the delivery type's id, so any id that `getById` does not know gives null.
     */
    @Nullable
    public static Shipping convertFromDeliveryType(DeliveryType deliveryType) {
        return getById(deliveryType.getId());
    }

    @Nullable
    public static Shipping getById(String id) {
        if (id != null) {
            // "10" and "1" both mean HOME, and likewise "20"/"2" mean STORE and "30"/"3" mean
            // FAST.
            if (id.equals(HOME.id) || id.equals("1")) {
                return HOME;
            } else if (id.equals(STORE.id) || id.equals("2")) {
                return STORE;
            } else if (id.equals(FAST.id) || id.equals("3")) {
                return FAST;
            }
        }

        return null;
    }

    /**
     * Repeats the id matching in `getById`, so the two methods must be changed together.
     */
    @Nullable
    public static String getTitleById(String id) {
        if (id != null) {
            if (id.equals(HOME.id) || id.equals("1")) {
                return HOME.title;
            } else if (id.equals(STORE.id) || id.equals("2")) {
                return STORE.title;
            } else if (id.equals(FAST.id) || id.equals("3")) {
                return FAST.title;
            }
        }

        return null;
    }
}
