/*
 * Decides whether a product's like button is shown, producing a ProductLikeButtonPresentSpec that
 * pairs a visibility flag with the product. The outer create picks one of three nested factories
 * from the app property given at construction, and every other property gets a hidden button. The
 * Sas factory reuses the Store rule for Sas products. For a product that is neither shopping nor
 * Sas, the Sas factory throws an IllegalStateException instead of returning a spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Making a [ProductLikeButtonPresentSpec] instance from [MNCProduct]
 *
 * @see [ProductLikeButtonPresentSpec]
 */
class ProductLikeButtonPresentSpecFactory(private val property: MNCAppProperty) {

    //region Public Functions
    /**
     * @param conditionData A ConditionData
     * @param product A MNCProduct
     * @return A ProductLikeButtonPresentSpec for UI presentation
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductLikeButtonPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(product).create()
            MNCAppProperty.Store -> StoreSpecFactory(product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            else -> ProductLikeButtonPresentSpec(false, product)
        }
    }
    //endregion

    //region StoreSpecFactory
    class StoreSpecFactory(private val product: MNCProduct) {
        /**
         * Only the Online status shows the button, and every other status hides it.
         */
        fun create(): ProductLikeButtonPresentSpec = when (product.productStatus) {
            MNCProductStatus.Online -> ProductLikeButtonPresentSpec(true, product)
            else -> ProductLikeButtonPresentSpec(false, product)
        }
    }
    //endregion

    //region SasSpecFactory
    class SasSpecFactory(private val product: MNCProduct) {

        //region Public Functions
        fun create(): ProductLikeButtonPresentSpec = when {
            // Combo packs are checked first, so a combo pack stays hidden even when it is also a
            // shopping item.
            product.isComboPack -> ProductLikeButtonPresentSpec(false, product)
            product.isShopping() -> when (product.productStatus) {
                // Shopping items are hidden only when Discontinued, so an Online shopping item, or
                // one with any other status, shows the button.
                MNCProductStatus.Discontinued -> ProductLikeButtonPresentSpec(false, product)
                else -> ProductLikeButtonPresentSpec(true, product)
            }
            // Sas products fall back to the Store rule, so they show the button only when Online.
            product.isSas() -> StoreSpecFactory(product).create()
            else -> error("Unsupported property '${product.property}'")
        }
        //endregion
    }
    //endregion

    //region AuctionSpecFactory
    class AuctionSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct) {
        fun create(): ProductLikeButtonPresentSpec {
            return when {
                // The button is hidden only when both conditions hold: the search has no
                // nddGroupId (null or empty) and the product is a duplicate item. A duplicate item
                // under a non-empty nddGroupId still shows the button.
                conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem -> ProductLikeButtonPresentSpec(false, product)
                else -> ProductLikeButtonPresentSpec(true, product)
            }
        }
    }
    //endregion
}
