/*
 * Lets an implementer handle requests to show one price-compare product's item page.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

interface IMNCPriceCompareDelegate {
    fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct)
}
