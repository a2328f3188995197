/*
 * Wraps the feed payload, which is read from the JSON key Result.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class CouponFeedsData(
    @SerializedName("Result") val result: CouponFeeds? = null
)
