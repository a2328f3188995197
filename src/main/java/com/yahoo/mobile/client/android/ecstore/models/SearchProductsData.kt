/*
 * Outer wrapper whose result field holds the nullable search product result.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class SearchProductsData(
    val result: SearchProductResult?
)
