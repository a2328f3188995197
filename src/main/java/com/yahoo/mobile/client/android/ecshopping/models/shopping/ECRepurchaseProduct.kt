package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName

data class ECRepurchaseProduct(

    // Item Id (required)
    @SerializedName("ec_productid")
    @JvmField
    val id: String?,

    // Title (required)
    @SerializedName("ec_title")
    @JvmField
    val title: String?,

    // Image url, used when imageUri is empty
    @SerializedName("ec_image")
    private val image: String?,

    // Image uri, preferred over image
    @SerializedName("ec_img_uri")
    private val imageUri: String?,

    // Price
    @SerializedName("ec_price")
    private val price: String?,

    // Promotional items (optional)
    @SerializedName("ec_promotional_item")
    private val promotionalItems: List<PromotionalItem>? = null

) {

    data class PromotionalItem(

        // Promo price (optional)
        @SerializedName("promo_price")
        @JvmField
        var promoPrice: String?

    )

    val imageUrl: String?
        get() = if (imageUri.isNullOrEmpty()) image else imageUri

    // Lowest of the promo prices and the regular price
    fun getPrice(): String? {
        // Unparseable promo prices are dropped; null when none parse, so the raw price string is
        // returned unchanged.
        val prices = promotionalItems?.mapNotNull { it.promoPrice?.toFloatOrNull() }?.minOrNull()
        if (prices != null) {
            val regularPrice = price?.toFloatOrNull()
            // Result comes from Float.toString, e.g. promos "120" and "99" with price "150" give
            // "99.0", not "99".
            return (if (regularPrice == null || prices < regularPrice) prices else regularPrice).toString()
        }
        return price
    }

    fun isValid(): Boolean {
        // All four must be non-empty; a non-numeric price still passes when no promo price parses.
        return (id.isNullOrEmpty().not()
            && title.isNullOrEmpty().not()
            && imageUrl.isNullOrEmpty().not()
            && getPrice().isNullOrEmpty().not())
    }

}
