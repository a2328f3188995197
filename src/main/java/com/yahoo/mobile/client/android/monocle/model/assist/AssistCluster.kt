package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The cluster element returned from query auto-complete api
 */
@Keep
data class AssistCluster(
    val name: String? = null,
    val productCount: Int? = null
)
