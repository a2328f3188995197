package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One image of a deal or promotion, as the deals API sends it ("img_400" is 400 pixels wide).
 */
data class ImageUrl(
    @SerializedName("img_400") @JvmField val img400: String? = null
)
