package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The category element returned from query auto-complete api
 */
@Keep
data class AssistCategory(
    val id: String? = null,
    val name: String? = null,
    val productCount: Int? = null
)
