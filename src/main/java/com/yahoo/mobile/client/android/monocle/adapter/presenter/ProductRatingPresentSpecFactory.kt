/*
 * Builds a ProductRatingPresentSpec from the app property. Store reads the product's rating, Sas
 * does so only when isStore is true for the product, and any other property gets an empty spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isStore
import com.yahoo.mobile.client.android.monocle.util.StringUtils.getMultiplePriceWithCommas

class ProductRatingPresentSpecFactory(private val property: MNCAppProperty) {
    fun create(product: MNCProduct): ProductRatingPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Store -> StoreSpecFactory(product).create()
            else -> ProductRatingPresentSpec()
        }
    }

    class SasSpecFactory(private val product: MNCProduct) {
        fun create(): ProductRatingPresentSpec {
            return if (product.isStore()) {
                StoreSpecFactory(product).create()
            } else {
                ProductRatingPresentSpec()
            }
        }
    }

    class StoreSpecFactory(private val product: MNCProduct) {
        fun create(): ProductRatingPresentSpec {
            val score = product.midasRating
            // A score of zero or below yields an empty spec. A positive score with a count of zero
            // or below keeps the score but shows no count. For example, score 4.5 with count 1234
            // gives the count as text formatted by getMultiplePriceWithCommas.
            if (score > 0) {
                val count = product.midasRatingCount
                if (count > 0) {
                    return ProductRatingPresentSpec(score, getMultiplePriceWithCommas(count.toString()))
                }
                return ProductRatingPresentSpec(score)
            }
            return ProductRatingPresentSpec()
        }
    }
}
