package com.yahoo.mobile.client.android.ecshopping.models.sas

/**
 * The ads of an L2 category home: its banners, promotions and brands.
 */
data class CategoryL2Ad(
    @JvmField val banners: List<Item>? = null,
    @JvmField val promotions: List<Item>? = null,
    @JvmField val brands: List<Item>? = null
) {
    data class Item(
        @JvmField val title: String? = null,
        @JvmField val description: String? = null,
        @JvmField val link: String? = null,
        @JvmField val image: String? = null
    )
}
