/*
 * Holds a promo brands response: an optional main store with its colour, description and item
 * images, a list of brand stores and a link. Availability depends only on the stores list, so a
 * response with just a main store is unavailable.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils

/**
 * PromoBrands response model
 */
data class PromoBrands(@JvmField val mainStore: MainPromoBrand? = null,
                       @JvmField val stores: List<PromoBrand>? = null,
                       @JvmField val moreLink: String? = null) {

    val isAvailable: Boolean
        get() = !stores.isNullOrEmpty()

    data class MainPromoBrand(@JvmField val storeId: String? = null,
                              @JvmField val mainImage: String? = null,
                              @JvmField val mainColor: String? = null,
                              @JvmField val mainMarketDescription: String? = null,
                              @JvmField val itemImages: List<String>? = null) {

        // Passes mainColor to ECColorUtils.parseColorSafely with 0 as the default argument.
        @get:ColorInt
        val backgroundColor: Int
            get() = ECColorUtils.parseColorSafely(mainColor, 0)
    }

    companion object {
        /**
         * Shared empty instance, whose isAvailable is false because stores is null.
         */
        @JvmField val NOT_FOUND = PromoBrands()
    }
}
