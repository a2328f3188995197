package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Search results of a store whose categories follow the store's own order: the loader gives the
 * order first, then the search runs, and the result's categories are sorted by it (categories the
 * order does not name keep their place after the named ones).
 */
internal class MNCCustomCategoryOrderSrpDataSource(
    property: MNCAppProperty,
    private val loader: MNCCustomCategoryOrderLoader
) : MNCSrpDataSource() {

    private val searchDataSource = MNCDefaultSrpDataSource(property)

    override fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest {
        val request = Request()
        request.current = loader.loadCustomCategoryOrder(conditionData, object : IMNCCustomCategoryOrderLoadedListener {
            override fun onSuccess(categoryIds: List<String>) {
                if (request.isCancelled) return
                request.current = searchDataSource.load(conditionData, object : IMNCSrpDataLoadedListener {
                    override fun onSuccess(result: MNCSearchResult?) {
                        listener.onSuccess(result?.let { sortCategories(it, categoryIds) })
                    }

                    override fun onFailure(statusCode: Int, message: String?) {
                        listener.onFailure(statusCode, message)
                    }
                })
            }
        })
        return request
    }

    private fun sortCategories(result: MNCSearchResult, categoryIds: List<String>): MNCSearchResult {
        if (categoryIds.isEmpty()) return result
        val order = categoryIds.withIndex().associate { it.value to it.index }
        return result.copy(categories = result.categories.sortedBy { order[it.id] ?: Int.MAX_VALUE })
    }

    /** Cancels whichever step is running: the order load or the search. */
    private class Request : MNCCancellableRequest {
        var current: MNCCancellableRequest? = null
        var isCancelled = false

        override fun cancel(): Boolean {
            isCancelled = true
            return current?.cancel() ?: false
        }
    }
}
