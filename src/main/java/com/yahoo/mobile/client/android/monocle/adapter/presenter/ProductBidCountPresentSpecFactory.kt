/*
 * Builds the bid or buy count text only for the Auction property. Every other property gets a spec
 * with null text, which the presenter hides. The nested factory is not inner because it reads only
 * the product.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Creates [ProductBidCountPresentSpec] from [MNCProduct] based on
 * [MNCProduct.isBid], [MNCProduct.bidCount], [MNCProduct.buyCount], and [MNCAppProperty].
 */
internal class ProductBidCountPresentSpecFactory(private val property: MNCAppProperty) {

    fun create(product: MNCProduct): ProductBidCountPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
            else -> ProductBidCountPresentSpec()
        }
    }

    class AuctionSpecFactory(private val product: MNCProduct) {

        fun create(): ProductBidCountPresentSpec {
            // Bid items show only bidCount and other items show only buyCount. A count of zero or
            // less gives null text. Example: isBid=true, bidCount=0 and buyCount=5 give an empty
            // spec.
            return if (product.isBid && product.bidCount > 0) {
                ProductBidCountPresentSpec(string(R.string.ymnc_bid_count, product.bidCount))
            } else if (product.isBid.not() && product.buyCount > 0) {
                ProductBidCountPresentSpec(string(R.string.ymnc_buy_count, product.buyCount))
            } else {
                ProductBidCountPresentSpec()
            }
        }
    }

}
