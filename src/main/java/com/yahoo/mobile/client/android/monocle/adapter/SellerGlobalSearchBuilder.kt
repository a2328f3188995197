/*
 * Tags a product builder as the seller global search entry and stores the search result's total,
 * converted with toString, as its description text.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

internal class SellerGlobalSearchBuilder(
    private val result: MNCSearchResult
) : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "seller_back_global"
        builder.description = result.total.toString()
    }
}
