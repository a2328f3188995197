/*
 * Wraps an optional list of Category under the field name imageSearchGroupProducts.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ImageSearchGroupProductsData(
    @JvmField val imageSearchGroupProducts: List<Category>? = null
)
