/*
 * Wish-list item model filled through Gson, with helpers that read its nullable fields without
 * throwing. Image choice, promotion detection and the delivery and store checks each fall back to
 * null or false when a needed field is missing or unparseable. Companion constants with
 * source-only StringDef annotations list the accepted status and delivery-type strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel
import java.util.Date
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmField

/**
 * All fields are nullable with null defaults, so a partial JSON payload still yields an object;
 * the JSON key createTs fills createTime.
 */
data class WishListProduct(
        @JvmField val id: String? = null,
        @JvmField val title: String? = null,

        @SerializedName("createTs")
        val createTime: Date? = null,

        val deliveryRule: DeliveryRule? = null,

        val images: List<ImageDimens>? = null,
        val marketPrice: String? = null,

        @JvmField val price: String? = null,
        @JvmField val promotionPrice: String? = null,
        @JvmField val store: Store? = null,

        @JvmField val status: String? = null,

        val type: StoreType? = null): GsonDataModel() {


    fun getSuitableImageUrl(size: Int): String? {
        // This early exit is needed because reduce throws on an empty list.
        if (images.isNullOrEmpty()) return null
        // Starts at the first image and moves to a later one only when it is wider than the
        // current pick and no wider than size; widths 100, 300, 200 with size 250 give 200.
        return images?.reduce { previous: ImageDimens, next: ImageDimens ->
            if (previous.width < next.width && next.width <= size) next else previous
        }?.url
    }

    fun hasPromotion(): Boolean {
        val originPrice = promotionPrice?.toIntOrNull() ?: return false
        // Both prices must parse as whole numbers and the promotion price must be lower; "80"
        // against "100" is true, while a null price, "99.5" or equal prices give false.
        return price != null && originPrice < price.toIntOrNull() ?: return false
    }

    fun isFastDelivery(): Boolean {
        // The constant sits on the left so a null rule or type simply gives false.
        return DeliveryRule.TYPE_EXPRESS == deliveryRule?.type
    }

    fun isStoreProduct(): Boolean {
        return StoreType.STORE == store?.type
    }

    companion object {
        // normal
        const val STATUS_NORMAL = "NORMAL"

        // out of stock
        const val STATUS_OUT_OF_STOCK = "OUT_OF_STOCK"

        // offline
        const val STATUS_OFFLINE = "OFFLINE"

        // not yet sold
        const val STATUS_NOT_YET_SOLD = "NOT_YET_SOLD"

        // delete
        const val STATUS_DELETE = "DELETE"
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(STATUS_NORMAL, STATUS_OUT_OF_STOCK,
            STATUS_OFFLINE, STATUS_NOT_YET_SOLD, STATUS_DELETE)
    annotation class Status

    class DeliveryRule {
        @Type
        var type: String? = null
        var value: String? = null

        companion object {

            // normal
            const val TYPE_NORMAL = "NORMAL"

            // custom order
            const val TYPE_CUSTOM_ORDER = "CUSTOM_ORDER"

            // pre order
            const val TYPE_PRE_ORDER = "PRE_ORDER"

            // express
            const val TYPE_EXPRESS = "EXPRESS"

            // contact user
            const val TYPE_CONTACT_USER = "CONTACT_USER"

            const val TYPE_UNKNOWN = "UNKNOWN"
        }

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(TYPE_NORMAL, TYPE_CUSTOM_ORDER, TYPE_PRE_ORDER, TYPE_EXPRESS, TYPE_CONTACT_USER, TYPE_UNKNOWN)
        annotation class Type
    }
}
