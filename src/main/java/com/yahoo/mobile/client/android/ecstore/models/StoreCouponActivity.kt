/*
 * Groups one store's id and store details with its coupons, which are read from the JSON
 * "activities" key.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class StoreCouponActivity(
    @JvmField val storeId: String? = null,
    @SerializedName("activities") @JvmField val storeCoupons: StoreCoupons? = null,
    @JvmField val store: ECStore? = null
)
