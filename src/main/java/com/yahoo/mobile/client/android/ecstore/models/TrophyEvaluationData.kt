/*
 * Wraps an optional trophy evaluation that Gson reads from the JSON key "Result".
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class TrophyEvaluationData(
    @SerializedName("Result")
    @JvmField val result: TrophyEvaluation? = null
)
