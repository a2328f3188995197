/*
 * Holds trophy challenges read from the JSON key "Result" as result.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class StoreTrophyChallengesData(
    @SerializedName("Result")
    @JvmField
    val result: ECTrophyChallenges
)
