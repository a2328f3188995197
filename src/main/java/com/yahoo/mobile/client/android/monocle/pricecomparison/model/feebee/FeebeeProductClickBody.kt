/*
 * Carries four required strings that describe a clicked product.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeProductClickBody(
        val title: String,
        val url: String,
        val type: String,
        val providerId: String
) {
}
