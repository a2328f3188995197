package com.yahoo.mobile.client.android.ecstore.listener

/**
 * Ids are non-null here; a category click needs both the store id and the category id.
 */
interface OnRelatedCategoryClickListener {
    fun onRelatedAllCategoriesClicked(storeId: String)
    fun onRelatedCategoryClicked(storeId: String, storeCategoryId: String)
}
