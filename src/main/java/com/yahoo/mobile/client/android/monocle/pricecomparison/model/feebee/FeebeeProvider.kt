/*
 * Holds one provider's id, name, price, link and product count, which defaults to zero.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeProvider(
        val id: String? = null,
        val name: String? = null,
        val price: String? = null,
        val url: String? = null,
        val productCount: Int = 0
) {
}
