/*
 * Variant of the price factory that gives Sas its own rule and hands every other property to
 * ProductPricePresentSpecFactory. The Sas rule compares only the current price with the list price
 * and does not read promotions.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils.getPrice

class ProductPricePresentSpecFactoryV3(private val property: MNCAppProperty) {
    fun create(product: MNCProduct): ProductPricePresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            else -> ProductPricePresentSpecFactory(property).create(product)
        }
    }

    class SasSpecFactory(product: MNCProduct) {
        private val currentPrice: Double = product.currentPrice
        private val marketPrice: Double = product.listPrice

        fun create(): ProductPricePresentSpec {
            // A zero current price, or one that is not below the list price, falls back to the
            // list price alone; for example, current 0 and list 500 show 500.
            return if (currentPrice != 0.0 && currentPrice < marketPrice)
                ProductPricePresentSpec(
                        getPrice(currentPrice),
                        null,
                        getPrice(marketPrice),
                        true)
            else
                ProductPricePresentSpec(getPrice(marketPrice), null, null, false)
        }
    }
}
