package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The keyword element returned from query auto-complete api
 */
@Keep
data class AssistKeyword(
    val keyword: String? = null,
    val productCount: Int? = null
)
