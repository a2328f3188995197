package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.assist.AssistResultSet

/**
 * A converter for converting the [AssistResultSet] response into an [MNCSuggestionResult]
 * object. Missing parts of the response become empty lists.
 */
class AssistResponseConverter (private val response: AssistResultSet?) {
    /**
     * A null response still yields a result whose lists are all empty, never null.
     */
    fun toSuggestionResult(): MNCSuggestionResult {
        return MNCSuggestionResult.buildSuggestionResult{
            setKeywords(response?.convertKeywords() ?: emptyList())
            setCategories(response?.convertCategories() ?: emptyList())
            setClusters(response?.convertClusters() ?: emptyList())
            setMerchants(response?.convertSellers() ?: emptyList())
            // Recommended categories are passed through as they are, without a conversion step.
            setRecommendCategories(response?.recommendCategories ?: emptyList())
        }
    }
}
