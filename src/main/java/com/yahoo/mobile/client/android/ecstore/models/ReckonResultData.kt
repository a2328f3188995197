/*
 * Wraps an ECReckonResult read from the JSON key "Result", with no default.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class ReckonResultData (
        @SerializedName("Result")
        @JvmField val result: ECReckonResult
)
