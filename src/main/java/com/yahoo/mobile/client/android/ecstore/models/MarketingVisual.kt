/*
 * Holds a banner image and a rules URL that Gson reads. Only a non-empty bannerImg makes it valid,
 * and rulesUrl is never checked.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class MarketingVisual (
        @SerializedName("f_banner_img") @JvmField val bannerImg : String? = null,
        @SerializedName("f_rules_url") @JvmField val rulesUrl : String? = null
) {
    fun isValid(): Boolean {
        return bannerImg != null && bannerImg.isNotEmpty()
    }
}
