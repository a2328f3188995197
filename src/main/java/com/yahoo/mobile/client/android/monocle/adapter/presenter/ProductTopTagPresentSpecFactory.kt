/*
 * Chooses the top tag drawable for a product from the app property. Yahoo shows the fast-delivery
 * drawable when the product has the Fast delivery type. Sas hands off to SasSpecFactory, which
 * checks the product's own kind. Any other property gets no tag. ProductTopTagPresenter then hides
 * the tag view whenever no drawable is set.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

internal class ProductTopTagPresentSpecFactory(
    private val property: MNCAppProperty
) {

    fun create(product: MNCProduct): ProductTopTagPresentSpec {
        return when (property) {
            MNCAppProperty.Yahoo -> {
                ProductTopTagPresentSpec(
                    drawableResId = if (product.hasDeliveryType(MNCDeliveryType.Fast)) {
                        R.drawable.ymnc_tag_fast_delivery
                    } else {
                        null
                    }
                )
            }
            // Under the Sas app property a product can still be a shopping product, and then it
            // follows the same fast-delivery rule as the Yahoo branch.
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            else -> ProductTopTagPresentSpec()
        }
    }

    /**
     * Product top tag is slightly different between Shopping and SAS.
     * - In Shopping, we may need to show "Fast Delivery" tag
     * - In SAS, no tag is shown.
     */
    class SasSpecFactory(
        private val product: MNCProduct
    ) {

        fun create(): ProductTopTagPresentSpec {
            // Shopping is checked before Sas, so a product for which both checks hold gets the
            // shopping tag. A product that matches neither throws, and nothing in create catches
            // it.
            return when {
                product.isShopping() -> {
                    buildShoppingProduct()
                }
                product.isSas() -> {
                    ProductTopTagPresentSpec()
                }
                else -> {
                    throw IllegalStateException("Unsupported property ${product.property}")
                }
            }
        }

        /**
         * This repeats the Yahoo branch of the outer create, so any change to the fast-delivery
         * rule must be made in both places.
         */
        private fun buildShoppingProduct(): ProductTopTagPresentSpec {
            return ProductTopTagPresentSpec(
                drawableResId = if (product.hasDeliveryType(MNCDeliveryType.Fast)) {
                    R.drawable.ymnc_tag_fast_delivery
                } else {
                    null
                }
            )
        }
    }

}
