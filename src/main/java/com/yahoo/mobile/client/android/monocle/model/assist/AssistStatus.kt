package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The status returned in query auto-complete api.
 */
@Keep
data class AssistStatus(
    val code: Int? = null,
    val message: String? = null
)
