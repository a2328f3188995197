/*
 * Holds the category top-stores response and turns it into a CategoryTopStores once
 * deserialization is done. categoryTopStores stays null until postProcess is called.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable

data class CategoryTopStoresData(
    val result: Map<String, List<CategoryTopStores.DetailedStoreData>>? = null
) : PostProcessable {
    var categoryTopStores: CategoryTopStores? = null
        private set

    /**
     * A null or empty result gives a null map. Each category keeps only stores whose detailedStore
     * is non-null and whose store is open.
     */
    private fun getCategoryStoreMap(): Map<String, List<CategoryTopStores.DetailedStore>>? = if (result.isNullOrEmpty()) null else hashMapOf<String, List<CategoryTopStores.DetailedStore>>().apply {
        result.forEach { (categoryId, list) ->
            put(categoryId, list.mapNotNull { it.detailedStore }.filter { it.store?.isOpen == true })
        }
    }

    override fun postProcess() {
        categoryTopStores = CategoryTopStores(getCategoryStoreMap())
    }
}
