/*
 * Wraps one optional Category, which Gson reads from a "category" key.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class CategoryData(
    val category: Category? = null
)
