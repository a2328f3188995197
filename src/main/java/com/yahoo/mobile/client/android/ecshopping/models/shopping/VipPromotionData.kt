/*
 * Wraps the optional VipPromotions read from the "vipBanner" key.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName

data class VipPromotionData(@SerializedName("vipBanner") var vipPromotions: VipPromotions? = null){
    /**
     * A var property can't be smart-cast, hence !! after the null check.
     */
    fun isAvailable(): Boolean = vipPromotions != null &&
            vipPromotions!!.isAvailable
}
