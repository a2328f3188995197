/*
 * Chooses the more-button spec for a product from the app property and the product's status.
 * create dispatches on the property: Sas goes through SasSpecFactory, Store through
 * StoreSpecFactory, and any other property gets an empty spec, which hides the button. The inner
 * factories read linkColor from the outer instance, and whenever they offer a button they fill it
 * with the see-similar text and the Similar action.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.model.productStatus

class ProductMoreButtonPresentSpecFactory (
        private val property: MNCAppProperty,
        @ColorInt private val linkColor: Int
) {
    fun create(product: MNCProduct): ProductMoreButtonPresentSpec = when(property) {
        MNCAppProperty.Sas -> SasSpecFactory(product).create()
        MNCAppProperty.Store -> StoreSpecFactory(product).create()
        else -> ProductMoreButtonPresentSpec()
    }

    inner class SasSpecFactory(private val product: MNCProduct) {
        /**
         * isShopping is checked before isSas, so a product matching both follows the shopping
         * rule; a product matching neither makes create throw.
         */
        fun create() = when {
            product.isShopping() -> buildShoppingProduct()
            // A Sas product reuses the Store rules.
            product.isSas() -> StoreSpecFactory(product).create()
            else -> throw IllegalStateException("Unsupported property ${product.property}")
        }

        /**
         * Shopping products offer see-similar only when Discontinued; every other status yields an
         * empty spec.
         */
        private fun buildShoppingProduct(): ProductMoreButtonPresentSpec = when (product.productStatus) {
            MNCProductStatus.Discontinued -> ProductMoreButtonPresentSpec(
                    text = string(R.string.ymnc_item_see_similar),
                    textColor = linkColor,
                    product = product,
                    action = MNCMoreButtonAction.Similar
            )
            else -> ProductMoreButtonPresentSpec()
        }
    }

    inner class StoreSpecFactory(private val product: MNCProduct) {
        /**
         * The reverse of the shopping rule: only Online gets no button, and any other status shows
         * see-similar.
         */
        fun create() = when (product.productStatus) {
            MNCProductStatus.Online -> ProductMoreButtonPresentSpec()
            else -> ProductMoreButtonPresentSpec(
                    text = string(R.string.ymnc_item_see_similar),
                    textColor = linkColor,
                    product = product,
                    action = MNCMoreButtonAction.Similar
            )
        }
    }
}
