/*
 * Response model filled by Gson, where "image_status", "items" and "additional_info" map to
 * renamed properties and ccode and hitCount keep their own names as JSON keys.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct

data class MNCPrismV2Result(

    @SerializedName(value = "image_status")
    val imageStatus: Int = 0,

    val ccode: String? = null,

    val hitCount: Int = 0,

    @SerializedName(value = "items")
    val products: List<UtherProduct>? = null,

    @SerializedName(value = "additional_info")
    val additionalInfo:AdditionalInfo? = null
)
