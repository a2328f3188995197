package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The seller element returned from query auto-complete api
 */
@Keep
data class AssistSeller(
    val title: String? = null,
    val name: String? = null,
    val url: String? = null,
    val logo: String? = null,
    val productCount: Int? = null,
    val propertyCode: String? = null
)
