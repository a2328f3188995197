/*
 * Holds the cross-store promotion list that Gson reads from the "ec_cross_store_promotions" JSON
 * key and exposes only through a getter.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.uther.MNCUtherCrossStorePromotion

class AdditionalInfo {
    @SerializedName(value = "ec_cross_store_promotions")
    private var promotions: List<MNCUtherCrossStorePromotion> ? = null

    /**
     * Returns null when the JSON had no such key.
     */
    fun getPromotions(): List<MNCUtherCrossStorePromotion>? {
        return promotions
    }
}
