package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.ItemCellBucket
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.displayRatingAvg
import com.yahoo.mobile.client.android.monocle.model.isAuction
import com.yahoo.mobile.client.android.monocle.model.isStore
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Chooses the subtitle rule by app property. The when has no else branch, so every property must
 * be listed here.
 */
class ProductSubTitlePresentSpecFactory(
    private val property: MNCAppProperty
) {

    fun create(
            conditionData: MNCSearchConditionData,
            product: MNCProduct
    ): ProductSubTitlePresentSpec {
        return when (property) {
            MNCAppProperty.Yahoo -> CrossPropertySpecFactory(product).create()
            MNCAppProperty.Store -> StoreSpecFactory(conditionData, product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            MNCAppProperty.Sas -> SasPropertySpecFactory(product).create()
        }
    }

    /**
     * Store property: If current search is a store or store seller search,
     * we don't show store name, otherwise it will be redundant.
     *
     * If no seller info in product, subtitle is empty.
     */
    class StoreSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct
    ) {
        fun create(): ProductSubTitlePresentSpec {
            val extraSeller = product.extra?.seller

            // Returns an empty spec both inside a store or seller search and when the product has
            // no seller.
            if (conditionData.isInStoreOrSeller() || extraSeller == null) {
                return ProductSubTitlePresentSpec()
            }

            return ProductSubTitlePresentSpec(
                    subtitle = extraSeller.storeName,
                    storeRating = extraSeller.displayRatingAvg
            )
        }

    }

    /**
     * Auction property: If current search is a store or store seller search,
     * we don't show store name, otherwise it will be redundant.
     *
     * If no seller info in product, subtitle is empty.
     */
    class AuctionSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct
    ) {

        fun create(): ProductSubTitlePresentSpec {
            // The !! reads below are reached only after this null check on product.extra?.seller.
            return if (conditionData.isInStoreOrSeller() || product.extra?.seller == null) {
                ProductSubTitlePresentSpec()
            } else {
                // The rating is truncated to a whole number, for example 4.8 becomes "4". The
                // store rule uses getDisplayRatingAvg instead.
                ProductSubTitlePresentSpec(
                        subtitle = product.extra!!.seller!!.storeName,
                        storeRating = product.extra!!.seller!!.ratingAvg.toInt().toString(),
                        showStoreBadge = product.isAdvertisedStore
                )
            }
        }
    }

    /**
     * Shows the short description as subtitle, except in the control bucket.
     */
    class SasPropertySpecFactory(
            private val product: MNCProduct
    ) {

        fun create(): ProductSubTitlePresentSpec {
            return when (MNCConfigManager.getItemCellBucket()) {
                ItemCellBucket.HighCell, ItemCellBucket.LowText -> {
                    var subTitle: String? = product.shortDesc
                    // A blank short description becomes null, so the presenter hides the subtitle
                    // instead of showing an empty line.
                    subTitle = if (!subTitle.isNullOrBlank()) subTitle else null
                    ProductSubTitlePresentSpec(subtitle = subTitle)
                }
                // The control bucket shows no short description.
                ItemCellBucket.Control -> ProductSubTitlePresentSpec()
            }
        }
    }

    /**
     * Cross property: if it's a store or auction item, it shows store name,
     * otherwise it shows shortDesc.
     */
    class CrossPropertySpecFactory(
            private val product: MNCProduct
    ) {

        /**
         * Falls back to "" rather than null, so the subtitle view stays visible even when there is
         * no text.
         */
        fun create(): ProductSubTitlePresentSpec =
            if (product.isAuction() || product.isStore()) {
                ProductSubTitlePresentSpec(
                        subtitle = product.extra?.seller?.storeName ?: ""
                )
            } else {
                ProductSubTitlePresentSpec(
                        subtitle = product.shortDesc ?: ""
                )
            }

    }
}
