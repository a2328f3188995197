package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The structs match query auto-complete api.
 */
@Keep
data class AssistResultSet(
    // keywords
    @SerializedName("keywordSuggestions")
    val keywords: List<AssistKeyword>? = null,
    // categories
    @SerializedName("categorySuggestions")
    val categories: List<AssistCategory>? = null,
    //cluster
    @SerializedName("clusterSuggestions")
    val clusters: List<AssistCluster>? = null,
    // sellers / store suggestions
    @SerializedName("storeSuggestions")
    val sellers: List<AssistSeller>? = null,

    val recommendCategories: List<MNCRecommendCategory>? = null,
    val status: AssistStatus? = null
)
