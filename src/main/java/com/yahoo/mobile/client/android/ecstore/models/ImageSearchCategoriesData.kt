/*
 * Wraps an optional ImageSearchCategories under the field name imageSearchCategories.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ImageSearchCategoriesData(
    @JvmField val imageSearchCategories: ImageSearchCategories? = null
)
