package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

/**
 * A user's coupon status: received and waiting for its validity to start, usable, or used. Gson
 * reads each constant from the JSON string in its SerializedName (an unknown string gives null).
 */
enum class CouponStatus {
    @SerializedName("WaitActivate")
    WAIT_ACTIVATE,

    @SerializedName("Activate")
    ACTIVATE,

    @SerializedName("Used")
    USED
}
