/*
 * Holds popular keyword strings and a row count, both with defaults.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeePopularKeywords(
        val keywords: List<String>? = null,
        val rowCount: Int = 0
)
