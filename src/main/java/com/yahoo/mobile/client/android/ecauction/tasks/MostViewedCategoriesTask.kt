/*
 * Emits one UI module listing the categories reported by MostViewedCategoryManager. If the manager
 * reports none, it substitutes a fixed default list and changes the type tag.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.MostViewedCategoryManager
import com.yahoo.mobile.client.android.ecauction.models.internal.MostViewedItemsUIModule
import io.reactivex.Observable

class MostViewedCategoriesTask : Task<List<MostViewedItemsUIModule?>> {

  companion object {

    /**
     * Used only when the manager reports an empty list.
     */
    private val DEFAULT_RECOMMENDED_CATEGORIES = listOf("24198", "18028718", "2092042954")

    /**
     * Lets tests compare the fallback result against the same list.
     */
    @VisibleForTesting
    internal fun getDefaultRecommendedCategories(): List<String> {
      return DEFAULT_RECOMMENDED_CATEGORIES
    }
  }

  override fun execute(): Observable<List<MostViewedItemsUIModule?>> {
    val mostViewedCategoryManager: MostViewedCategoryManager =
        MostViewedCategoryManager.getInstance()
    var topThreeCategories: List<String> = mostViewedCategoryManager.topThreeMostViewedCategories
    // One check picks both the category list and the tag. For example, an empty report yields the
    // three defaults tagged "default", while any non-empty report is passed through tagged
    // "recommand".
    val mostViewedType: String = if (ArrayUtils.isEmpty(topThreeCategories)) {
      topThreeCategories = DEFAULT_RECOMMENDED_CATEGORIES
      "default"
    } else {
      "recommand"
    }
    // Emits the single-item list once and then completes.
    return Observable.just(
        listOf(
            MostViewedItemsUIModule(
                900,
                topThreeCategories,
                mostViewedType
            )
        )
    )
  }
}
