package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * Create an AdsQueue for KeywordDd ads: one row that suggests the result's related keywords, and
 * none when the result has no related keyword.
 */
internal class AdsQueueForKeywordDd(searchResult: MNCSearchResult) : BaseAdsQueue() {

    init {
        val keywords = searchResult.relatedKeywords.filter { it.isNotBlank() }.distinct()
        if (keywords.isNotEmpty()) {
            this += MNCProduct.Builder()
                .setId("keyword_dd")
                .setKeywordSuggestion(MNCKeywordSuggestion(keywords))
                .setPredictedCategoryIds(searchResult.predictedCategoryIds)
                .build()
        }
    }
}
