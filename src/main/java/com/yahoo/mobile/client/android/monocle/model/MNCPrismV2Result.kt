package com.yahoo.mobile.client.android.monocle.model

import com.google.b.a.c_2
import com.yahoo.mobile.client.android.monocle.model.uther.MNCUtherProduct

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class MNCPrismV2Result(

    @c_2(a = "image_status")
    val imageStatus: Int = 0,

    val ccode: String? = null,

    val hitCount: Int = 0,

    @c_2(a = "items")
    val products: List<MNCUtherProduct>? = null,

    @c_2(a = "additional_info")
    val additionalInfo:AdditionalInfo? = null
)
