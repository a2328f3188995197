/*
 * Fetches trending keywords, keeps at most the first eleven and wraps them in one module with a
 * highlight threshold weight. The threshold is the weight of the third keyword in API order, or of
 * the last one when there are fewer than three. It is read before the list is re-sorted by count,
 * highest first. execute is meant to run only when the feature flag allows it, and any failure
 * yields an empty list.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeyword
import com.yahoo.mobile.client.android.ecauction.models.internal.TrendingHotKeywordsUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Comparator

class TrendingHotKeywordsTask : Task<List<TrendingHotKeywordsUIModule>> {
    override fun shouldExecute(): Boolean {
        return FeatureControlUtils.isEnableTrendingHotKeywordsOnLandingPage()
    }

    override fun execute(): Observable<List<TrendingHotKeywordsUIModule>> =
        ApiClient.getTrendingHotKeywords()
            .flattenAsObservable { it.getKeywords() }
            .take(SELECTED_KEYWORDS_COUNT)
            .toList()
            .flatMap { keywords ->
                val boundaryIndex =
                    if (keywords.size > ITEMS_TO_HIGHLIGHT) ITEMS_TO_HIGHLIGHT - 1 else keywords.size - 1
                val weight = keywords[boundaryIndex].weight
                // The sort runs in place after the weight is read, so the threshold follows API
                // order, not count order.
                keywords.sortWith(CountComparator())
                Single.just(
                    listOf(
                        TrendingHotKeywordsUIModule(
                            550,
                            if (keywords.isEmpty()) emptyList() else keywords,
                            weight
                        )
                    )
                )
            }
            .onErrorReturn { emptyList() }
            .toObservable()

    /**
     * Orders keywords by count, descending. For counts 5 and 9, -(5-9)=4, so the keyword with
     * count 9 comes first.
     */
    internal class CountComparator : Comparator<ECTrendingHotKeyword> {
        override fun compare(
            trendingHotKeyword1: ECTrendingHotKeyword,
            trendingHotKeyword2: ECTrendingHotKeyword,
        ): Int {
            return -(trendingHotKeyword1.count - trendingHotKeyword2.count)
        }
    }

    companion object {
        /**
         * Upper bound on the keywords taken; a shorter response passes through whole.
         */
        private const val SELECTED_KEYWORDS_COUNT = 11L
        private const val ITEMS_TO_HIGHLIGHT = 3
    }
}
