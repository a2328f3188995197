package com.yahoo.mobile.client.android.monocle.network

/**
 * Told the category ids of a store in the store's own order; an empty list when it has none.
 */
interface IMNCCustomCategoryOrderLoadedListener {
    fun onSuccess(categoryIds: List<String>)
}
