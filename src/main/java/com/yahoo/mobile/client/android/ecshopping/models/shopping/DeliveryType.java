/*
 * Enum of the three delivery methods, each with a string id and a display title. In JSON, either
 * the constant name or the numeric id is accepted through the SerializedName alternates. The
 * static lookups map ids, including the one-digit forms, or names back to constants or titles.
 * When nothing matches they return null or a caller-given default.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 物流方式
 */
public enum DeliveryType {
    /**
     * 宅配
     */
    @SerializedName(value = "HOME", alternate = {"10"})
    HOME("10", "宅配"),

    /**
     * 超商取货
     */
    @SerializedName(value = "STORE", alternate = {"20"})
    STORE("20", "超商取貨"),

    /**
     * 快速到货宅配
     */
    @SerializedName(value = "FAST_DELIVERY", alternate = {"30"})
    FAST_DELIVERY("30", "快速到貨宅配");

    /**
     * The two-digit id matched by the lookups; the same value appears as the JSON alternate name.
     */
    @NonNull
    private final String id;

    @NonNull
    private final String title;

    DeliveryType(@NonNull String id, @NonNull String title) {
        this.id = id;
        this.title = title;
    }

    // Accepts both the current ids ("10", "20", "30") and the short ones ("1", "2", "3")
    @Nullable
    public static DeliveryType getById(@Nullable String id) {
        // Matching is exact and case-sensitive, so " 10" or "HOME" return null here. Constant
        // names are handled by getByName instead.
        if (id != null) {
            if (id.equals(HOME.id) || id.equals("1")) {
                return HOME;
            } else if (id.equals(STORE.id) || id.equals("2")) {
                return STORE;
            } else if (id.equals(FAST_DELIVERY.id) || id.equals("3")) {
                return FAST_DELIVERY;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns defaultReturn for a null or unknown id, so the result is non-null whenever the
     * default is non-null.
     */
    @NonNull
    public static DeliveryType getById(@Nullable String id, @NonNull DeliveryType defaultReturn) {
        DeliveryType type = getById(id);
        return type != null ? type : defaultReturn;
    }

    @Nullable
    public static DeliveryType getByName(@Nullable String name) {
        // valueOf throws NullPointerException for a null name and IllegalArgumentException for an
        // unknown one, and both become null. For example, "STORE" gives STORE, while "store" or
        // "20" give null.
        try {
            return valueOf(name);
        } catch (NullPointerException | IllegalArgumentException e) {
            return null;
        }
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public static String getTitleById(String id) {
        if (id != null) {
            if (id.equals(HOME.id) || id.equals("1")) {
                return HOME.title;
            } else if (id.equals(STORE.id) || id.equals("2")) {
                return STORE.title;
            } else if (id.equals(FAST_DELIVERY.id) || id.equals("3")) {
                return FAST_DELIVERY.title;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * The default may itself be null, so unlike getById with a default, this overload can still
     * return null.
     */
    @Nullable
    public static String getTitleById(@Nullable String id, @Nullable String defaultReturn) {
        String title = getTitleById(id);
        return title != null ? title : defaultReturn;
    }
}
