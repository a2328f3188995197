/*
 * Holds each category's top stores keyed by category ID and can flatten them into one list.
 * loadTopFiveStores first fetches the user's interested categories, then requests top stores for
 * their IDs. It returns null when there are no IDs.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlin.jvm.JvmField

data class CategoryTopStores(
    @JvmField val categoryTopStoresMap: Map<String, List<DetailedStore>>? = null
) {

    /**
     * Computed once, on first access, by appending each map value's list in the map's iteration
     * order. A null map gives an empty list.
     */
    val allDetailedStores by lazy {
        mutableListOf<DetailedStore>().apply {
            categoryTopStoresMap?.values?.forEach {
                addAll(it)
            }
        }.toList()
    }

    data class DetailedStore(
        @JvmField val storeId: String? = null,
        @JvmField val store: ECStore? = null,
        @JvmField val productItemCount: Int = 0,
        @JvmField val productTotalItemCount: Int = 0,
        @JvmField val products: ECProducts? = null,
        @JvmField val storeCollectedCount: Int = 0
    )

    data class DetailedStoreData(
        val detailedStore: DetailedStore? = null
    )

    companion object {
        /**
         * The top five stores of each category the signed-in user is interested in; null when
         * signed out or when there are no such categories.
         */
        suspend fun loadTopFiveStores(): CategoryTopStores? {
            // Categories without an ID are dropped. A null result from the client leaves
            // categoryIds null.
            val categoryIds = ECStoreClient.getInterestedCategories()?.mapNotNull { it.categoryId }
            // Both null and empty ID lists skip the network request entirely.
            return if (categoryIds.isNullOrEmpty()) null else ECStoreClient.getTopFiveStoreByCategory(categoryIds)
        }
    }
}
