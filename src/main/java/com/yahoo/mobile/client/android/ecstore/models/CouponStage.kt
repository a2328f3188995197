package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

/**
 * Where a coupon activity stands in time. Gson reads each constant from the JSON string in its
 * SerializedName (an unknown string gives null).
 */
enum class CouponStage {
    @SerializedName("NotStarted")
    NOT_STARTED,

    @SerializedName("Ongoing")
    ONGOING,

    @SerializedName("Ended")
    ENDED
}
