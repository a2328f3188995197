package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep

/**
 * The data part of the auto-complete response: its result set.
 */
@Keep
data class AssistWithCategoryData(
    var searchAssistWithCategory: AssistResultSet? = null
)
