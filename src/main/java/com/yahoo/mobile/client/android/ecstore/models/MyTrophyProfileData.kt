/*
 * Wraps an ECTrophyProfile that Gson reads from the JSON key Result.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class MyTrophyProfileData(
    @SerializedName("Result") @JvmField val result: ECTrophyProfile
)
