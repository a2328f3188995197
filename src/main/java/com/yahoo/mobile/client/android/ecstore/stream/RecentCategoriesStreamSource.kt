/*
 * Builds a single recent-categories card from the categories the current account viewed last. Up
 * to three tracked rows are read from Room on the IO dispatcher and put back in oldest-first
 * order. When there are fewer than three, the list is topped up from default category resource
 * arrays, skipping ids already present. A fixed all-categories entry is always appended and every
 * name is shortened before the card is emitted, so the card holds four entries whenever enough
 * defaults exist.
 */
package com.yahoo.mobile.client.android.ecstore.stream

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.DsRecentCategories
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory
import com.yahoo.mobile.client.android.ecstore.storage.TrackedCategoryDatabase
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

class RecentCategoriesStreamSource : ECStreamPool.StreamSource() {

    companion object {
        /**
         * Target number of category entries before the all-categories entry, and also the query
         * limit, so at most three tracked rows ever come back.
         */
        private const val RECENT_CATEGORY_COUNT = 3
    }

    /**
     * Both parameters are ignored; each call rebuilds the whole card.
     */
    override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): ECStreamPool.FetchResponse {
        return loadData()
    }

    private suspend fun loadData(): ECStreamPool.FetchResponse {
        val recentCategories = loadRecentCategories()

        val combinedList = mutableListOf<TrackedCategory>()

        // The DAO returns the latest first; reverse the order back.
        combinedList.addAll(recentCategories.reversed())

        // For example, one tracked row leads to a request for two defaults; three rows skip
        // backfill entirely.
        if (combinedList.size < RECENT_CATEGORY_COUNT) {
            combinedList.addAll(
                createBackfillCategories(
                    excludeCategories = recentCategories
                )
            )
        }

        // Added after any backfill, so this entry is always last.
        combinedList.add(createCategoryForAll())

        return ECStreamPool.FetchResponse().apply {
            // Names are formatted after combining, so tracked, default and all-category names are
            // all trimmed the same way.
            val formattedCategories = combinedList.map {
                it.copy(categoryName = formatCategoryName(it.categoryName))
            }
            items.add(
                StoDiscoveryStreamItem.RecentCategoriesCard(
                    DsRecentCategories(formattedCategories)
                )
            )
            retrievedCardCount = 1
            totalCardCount = 1
        }
    }

    /**
     * Moves the blocking database access onto Dispatchers.IO.
     */
    private suspend fun loadRecentCategories(): List<TrackedCategory> = withContext(Dispatchers.IO) {
        queryRecentCategories()
    }

    /**
     * The signed-in user's latest viewed categories (at most three), from the tracked category database.
     */
    private suspend fun queryRecentCategories(): List<TrackedCategory> =
        TrackedCategoryDatabase.getInstance(ECSuperEnvironment.getContext())
            .trackedCategoryDao()
            .getRecentCategories(ECAccountUtils.getAccountName(), RECENT_CATEGORY_COUNT)

    /**
     * Makes default entries with empty userId and zero counts, then keeps only as many unused ones
     * as are needed to reach three.
     */
    private fun createBackfillCategories(excludeCategories: List<TrackedCategory>): List<TrackedCategory> {
        val excludeCategoryIds = excludeCategories.map {
            it.categoryId
        }
        val defaultNames = stringArray(R.array.sto_categories_name)
        val defaultIds = stringArray(R.array.sto_categories_id)
        val defaultCategories = mutableListOf<TrackedCategory>()
        // Names and ids are paired by index; any extra entries in the longer array are dropped.
        for (i in 0 until min(defaultIds.size, defaultNames.size)) {
            defaultCategories.add(
                TrackedCategory(
                    userId = "",
                    categoryId = defaultIds[i],
                    categoryName = defaultNames[i],
                    viewedCount = 0,
                    updatedAt = 0
                )
            )
        }
        // take(3 - n) stays non-negative because the query returns at most three rows; for
        // example, with two tracked rows one default is taken, and defaults whose id matches a
        // tracked row are skipped. Fewer are returned if the defaults run out.
        return defaultCategories.asSequence()
            .filterNot { it.categoryId in excludeCategoryIds }
            .take(RECENT_CATEGORY_COUNT - excludeCategories.size)
            .toList()
    }

    /**
     * Entry not read from the database; its categoryId is the literal all_category and its name
     * comes from a string resource.
     */
    private fun createCategoryForAll(): TrackedCategory {
        return TrackedCategory(
            userId = "",
            categoryId = "all_category",
            categoryName = string(R.string.sto_search_in_all_categories),
            viewedCount = 0,
            updatedAt = 0
        )
    }

    /**
     * Removes every slash, then keeps at most the first four characters; for example, "A/BCDEF"
     * becomes "ABCD".
     */
    private fun formatCategoryName(categoryName: String): String {
        return categoryName.replace("/", "").take(4)
    }
}
