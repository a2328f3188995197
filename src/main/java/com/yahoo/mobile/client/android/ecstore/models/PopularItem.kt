/*
 * Maps a popular product's ec_-prefixed JSON fields into a Gson model. It also has a nested
 * promotion whose url, price and title are read through getters that return null when no promotion
 * is present.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class PopularItem(
        @SerializedName("ec_productid")
        @JvmField
        val id: String? = null,
        @SerializedName("ec_title")
        @JvmField
        val title: String? = null,
        @SerializedName("ec_img_uri")
        @JvmField
        val imageUrl: String? = null,
        @SerializedName("ec_item_url")
        @JvmField
        val url: String? = null,
        @SerializedName("ec_price")
        @JvmField
        val price: String? = null,
        @SerializedName("ec_promotion")
        val promotion: PromotionItem? = null) {

    /**
     * These getters go through the promotion with safe calls, so an item without ec_promotion
     * gives null instead of throwing.
     */
    val promotionUrl: String?
        get() = promotion?.url

    val promotionPrice: String?
        get() = promotion?.price

    val promotionTitle: String?
        get() = promotion?.title


    /**
     * These fields have no SerializedName, so Gson matches JSON keys by the property names.
     */
    data class PromotionItem(
            val id: String? = null,
            val title: String? = null,
            val url: String? = null,
            val price: String? = null
    )
}
