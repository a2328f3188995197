/*
 * Holds one marketing entry that Gson reads from JSON keys prefixed with f_. Every field is
 * nullable and defaults to null. It offers two separate validity checks, and neither check calls
 * the other.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class MarketingItem(
        @SerializedName("f_store_name") @JvmField val storeName : String? = null,
        @SerializedName("f_item_name") @JvmField val itemName : String? = null,
        @SerializedName("f_item_price") @JvmField val itemPrice : String? = null,
        @SerializedName("f_cat_img1") @JvmField val catImg : String? = null,
        @SerializedName("f_product_id") @JvmField val productId : String? = null,
        @SerializedName("f_store_id") @JvmField val storeId: String? = null,
        @SerializedName("f_promo_id") @JvmField val promoId : String? = null,
        @SerializedName("f_promo_type") @JvmField val promoType : String? = null,
        @SerializedName("f_ccat_id") @JvmField val ccatId : String? = null,
        @SerializedName("f_keyword") @JvmField val keyword : String? = null,
        @SerializedName("f_link_url") @JvmField val linkUrl : String? = null
) {

    /**
     * Only productId counts here, and a null or empty value fails. An item with a name and price
     * but no product id is still invalid.
     */
    fun isValid(): Boolean {
        return !(productId == null || productId.isEmpty())
    }

    fun isValidPromotion(): Boolean {
        // The branches are tested in order and the first match decides the result. Example:
        // promoId set, promoType empty and storeId set returns false before the name and price
        // checks run.
        return when {
            ((!TextUtils.isEmpty(promoId) && TextUtils.isEmpty(promoType)) ||
                    (TextUtils.isEmpty(promoId) && !TextUtils.isEmpty(promoType))) &&
                    !TextUtils.isEmpty(storeId) ->
                false
            !TextUtils.isEmpty(linkUrl) && TextUtils.isEmpty(promoType) -> false
            TextUtils.isEmpty(storeName) || TextUtils.isEmpty(itemName) || TextUtils.isEmpty(itemPrice) -> false
            else -> true
        }
    }
}
