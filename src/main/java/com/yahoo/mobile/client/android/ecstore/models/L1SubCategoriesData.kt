/*
 * Wraps a single L1SubCategories value, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class L1SubCategoriesData(
        val l1SubCategories: L1SubCategories? = null
)
