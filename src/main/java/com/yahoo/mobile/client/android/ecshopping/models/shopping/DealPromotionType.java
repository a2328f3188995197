package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Kind of a daily deal. The deals API sends it as "promotion_type", the ordinal of these
 * constants; a key that names none of them is NONE.
 */
public enum DealPromotionType {
    Normal,
    MIP,
    CategoryItem,
    ComboPack,
    NONE;

    public static DealPromotionType valueOf(int key) {
        DealPromotionType[] types = values();
        return key >= 0 && key < types.length ? types[key] : NONE;
    }
}
