/*
 * Models a gift product whose purchase limits can sit on the product itself and on each variant,
 * which carries an option ID, name, value and images. VariantType's four constants each carry a
 * Gson SerializedName identical to the constant's own name.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens

class PromotionGiftProduct(
    val description: String?,
    val id: String?,
    val images: List<ImageDimens>?,
    val purchaseLimits: List<PurchaseLimit>?,
    val title: String?,
    val variantType: VariantType?,
    val variants: List<Variant>?
) {
    /**
     * Both fields are mutable vars, unlike the read-only rest of this model.
     */
    class PurchaseLimit(
        var deliveryType: DeliveryType?,
        var quantity: Int?
    )

    class Variant(
        val images: List<ImageDimens>?,
        val optionId: Int?,
        val optionName: String?,
        val optionValue: String?,
        val purchaseLimits: List<PurchaseLimit>?
    )

    enum class VariantType {
        @SerializedName("NONE")
        NONE,
        @SerializedName("TEXT")
        TEXT,
        @SerializedName("IMAGE")
        IMAGE,
        @SerializedName("IMAGE_TEXT")
        IMAGE_TEXT
    }
}
