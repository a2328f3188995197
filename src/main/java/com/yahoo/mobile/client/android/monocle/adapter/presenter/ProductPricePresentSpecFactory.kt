/*
 * Builds a ProductPricePresentSpec from an MNCProduct by choosing a nested factory from the app
 * property. Auction shows only the current price. Store and Yahoo compare the promotion, current
 * and list prices. Sas uses the first entry of the product's promotions. Each nested factory reads
 * its prices in its constructor, so create() works on the values captured when the factory was
 * made. All prices are formatted with getPrice, and the hint text comes from a string resource.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils.getPrice

class ProductPricePresentSpecFactory(private val property: MNCAppProperty) {
    fun create(product: MNCProduct): ProductPricePresentSpec {
        // The when is used as a value and has no else branch, so it must cover every
        // MNCAppProperty; a new property needs a branch here.
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Store, MNCAppProperty.Yahoo -> StoreSpecFactory(product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
        }
    }

    class AuctionSpecFactory(product: MNCProduct) {
        private val currentPrice: Double = product.currentPrice

        fun create(): ProductPricePresentSpec {
            return ProductPricePresentSpec(getPrice(currentPrice), null, null, false)
        }
    }

    class StoreSpecFactory(product: MNCProduct) {

        private val price: Double = product.currentPrice
        private val promoPrice: Double = product.promotionPrice.toDouble()
        private val listPrice: Double = product.listPrice

        fun create(): ProductPricePresentSpec {
            return when {
                // Branch order matters: a promotion equal to the current price shows alone before
                // the discount cases are tried. For example, promo 80, price 100 and list 120 take
                // the next branch and show 100 as the second price. Promo 80, list 90 and price
                // 100 take the branch after it and show 90.
                promoPrice > 0 && promoPrice == price -> ProductPricePresentSpec(getPrice(promoPrice), null, null, false)

                promoPrice > 0 && promoPrice < price && price < listPrice
                -> ProductPricePresentSpec(getPrice(promoPrice), string(R.string.ymnc_item_price_hint), getPrice(price), false)

                promoPrice > 0 && promoPrice < listPrice && listPrice <= price
                -> ProductPricePresentSpec(getPrice(promoPrice), string(R.string.ymnc_item_price_hint), getPrice(listPrice), false)

                // With no promotion, a list price above the current price is shown as a
                // struck-through second price.
                promoPrice <= 0 && price < listPrice
                -> ProductPricePresentSpec(getPrice(price), null, getPrice(listPrice), true)

                else -> ProductPricePresentSpec(getPrice(price), null, null, false)
            }
        }
    }

    class SasSpecFactory(product: MNCProduct) {
        /**
         * A missing first promotion or a missing price gives 0.0, which counts as no promotion.
         */
        private val promotionPrice = product.promotions.getOrNull(0)?.price?.toDouble() ?: 0.0
        private val currentPrice = product.currentPrice
        private val containPromotion = promotionPrice > 0

        private val promotionType: Int? = if (containPromotion)
            product.promotions.getOrNull(0)?.activityRules?.type
        else
            null

        fun create(): ProductPricePresentSpec {
            return if (containPromotion) {
                // A promotion below the current price shows both prices, with the current price
                // struck through.
                if (promotionPrice < currentPrice) {
                    ProductPricePresentSpec(
                            getPrice(promotionPrice),
                            null,
                            getPrice(currentPrice),
                            true)
                } else {
                    // Only promotion types 0 and 1 show the promotion price; others keep the current price
                    val actualCurrentPrice = when (promotionType) {
                        0 -> promotionPrice
                        1 -> promotionPrice
                        else -> currentPrice
                    }
                    ProductPricePresentSpec(getPrice(actualCurrentPrice), null, null, false)
                }
            } else {
                ProductPricePresentSpec(getPrice(currentPrice), null, null, false)
            }
        }
    }
}
