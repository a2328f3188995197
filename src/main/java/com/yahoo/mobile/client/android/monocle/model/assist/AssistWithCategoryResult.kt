package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The auto-complete response that carries category data.
 */
@Keep
data class AssistWithCategoryResult(
    var data: AssistWithCategoryData? = null
)
