/*
 * Wraps the nullable ECProducts returned for a product search.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class SearchProductResult(
    @JvmField val products: ECProducts?
)
