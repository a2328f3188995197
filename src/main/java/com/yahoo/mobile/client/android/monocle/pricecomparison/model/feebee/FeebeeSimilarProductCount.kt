/*
 * Carries a single similar-product count, which defaults to zero when not given.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeSimilarProductCount(
        val similarProductCount: Int = 0
)
