package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Kind of a promotion product, as the promotion API names it (Gson reads the constant names).
 */
public enum ProductType {
    NORMAL, // 一般商品
    PCDIY, // 電腦 D.I.Y 商品
    NSM, // 滿額商品
    BOOKSTORE, // 線上書籍
    E_GIFT_CERT, // 虛擬商品
    QTA, // 量販箱
    COMBO_PACK // 組合包
}
