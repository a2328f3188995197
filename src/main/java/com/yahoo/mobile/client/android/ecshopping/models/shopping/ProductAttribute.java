package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Flags of a promotion product, as the promotion API names them (Gson reads the constant names).
 */
public enum ProductAttribute {
    INCLUDED_GIFT, // 商品本身已附贈品
    GIFT_CHOICE, // 贈品可選
    MEMBER_BOOTH,
    PROMOTION_GROUP_PRIMARY_PRODUCT // 組合包的主商品
}
