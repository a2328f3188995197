/*
 * Maps three coupon sub-type strings in JSON to enum constants through Gson's SerializedName
 * names.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

enum class CouponSubType {
    @SerializedName("PriceConstrain")
    PRICE_CONSTRAIN,

    @SerializedName("SingleReceive")
    SINGLE_RECEIVE,

    @SerializedName("StoreOffering")
    STORE_OFFERING
}
