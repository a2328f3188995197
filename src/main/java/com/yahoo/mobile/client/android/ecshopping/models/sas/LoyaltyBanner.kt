/*
 * Loyalty banner image and link, which Gson maps through LoyaltyBannerConverter rather than by
 * field names.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import android.text.TextUtils
import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecshopping.gson.converter.LoyaltyBannerConverter

@JsonAdapter(LoyaltyBannerConverter::class)
data class LoyaltyBanner(
    var imgUrl: String? = null,
    var url: String? = null
) {
    companion object {
        @JvmField val NOT_FOUND = LoyaltyBanner()
    }

    /**
     * Needs both strings non-null and non-empty; whitespace-only values still pass.
     */
    val isAvailable: Boolean
        get() = !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(url)
}
