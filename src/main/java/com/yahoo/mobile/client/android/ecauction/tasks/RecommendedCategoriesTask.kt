/*
 * Builds one recommended-categories module from the most-viewed categories, topped up from a fixed
 * default list without duplicates. The list is cut to three entries and then ends with "-1".
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.ecauction.datamanager.MostViewedCategoryManager
import com.yahoo.mobile.client.android.ecauction.models.internal.RecommendedCategoriesUIModule

import io.reactivex.Observable

class RecommendedCategoriesTask : Task<List<RecommendedCategoriesUIModule>> {
    override fun execute(): Observable<List<RecommendedCategoriesUIModule>> {
        val mostViewedCategoryManager = MostViewedCategoryManager.getInstance()
        val topThreeMostViewedCategories = mostViewedCategoryManager.topThreeMostViewedCategories
        // The list is copied so that the defaults can be appended.
        val recommendedCategories = topThreeMostViewedCategories.toMutableList()
        defaultRecommendedCategories.forEach {
            if (!recommendedCategories.contains(it)) {
                recommendedCategories.add(it)
            }
        }

        // The three distinct defaults ensure at least three entries, so this cut is always in
        // range. For example, most-viewed [A] grows to [A, 24198, 23000, 2092072041] and is cut to
        // [A, 24198, 23000].
        val list = recommendedCategories.subList(0, 3)
        // Adding through the subList view also inserts into the backing list, so list ends with
        // four entries.
        list.add("-1")

        val observable = Observable.just(
            listOf(
                RecommendedCategoriesUIModule(10, list)
            )
        )
        return observable
    }

    companion object {
        private val DEFAULT_RECOMMENDED_CATEGORIES = listOf("24198", "23000", "2092072041")

        @VisibleForTesting
        internal val defaultRecommendedCategories: List<String>
            get() = DEFAULT_RECOMMENDED_CATEGORIES
    }
}
