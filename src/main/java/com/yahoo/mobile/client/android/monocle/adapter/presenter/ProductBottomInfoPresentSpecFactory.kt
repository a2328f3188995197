/*
 * Picks the bottom-info spec for a search-result item based on the app property given at
 * construction. Auction, Store and Sas each build a nested factory on every call, from the
 * condition and product. Any other property gets an all-default spec. The inner classes read the
 * outer view id fields, which is why they are inner.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductBottomInfoPresentSpecFactory(private val property: MNCAppProperty) {
    private val likeCount = R.id.ymnc_srp_item_like_count
    private val ratingStars = R.id.ymnc_srp_item_rating_stars
    private val ratingCount = R.id.ymnc_srp_item_rating_count
    private val productSource = R.id.ymnc_srp_item_product_source

    /**
     * A new inner factory is made per call, so nothing from one product carries over to the next.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductBottomInfoPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            MNCAppProperty.Store -> StoreSpecFactory(product).create()
            MNCAppProperty.Sas -> SasSpecFactory(conditionData, product).create()
            else -> ProductBottomInfoPresentSpec()
        }
    }

    inner class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
    ) {
        fun create(): ProductBottomInfoPresentSpec {
            // For example, an empty nddGroupId with a duplicate item shows no info, while a
            // non-empty nddGroupId shows the like count even for a duplicate.
            return if (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem) {
                ProductBottomInfoPresentSpec()
            } else {
                ProductBottomInfoPresentSpec(bottomRightInfo = likeCount, showLikeCount = true)
            }
        }
    }

    inner class StoreSpecFactory(private val product: MNCProduct) {
        fun create(): ProductBottomInfoPresentSpec {
            // For example, rating 4.5 with count 0 shows stars alone on the left, and rating 0
            // shows nothing whatever the count.
            return if (product.midasRating > 0f) {
                if (product.midasRatingCount > 0) {
                    ProductBottomInfoPresentSpec(
                        bottomLeftInfo = ratingStars,
                        bottomCenterInfo = ratingCount,
                        showRatingStars = true,
                        showRatingCount = true,
                    )
                } else {
                    ProductBottomInfoPresentSpec(
                        bottomLeftInfo = ratingStars,
                        showRatingStars = true,
                    )
                }
            } else {
                ProductBottomInfoPresentSpec()
            }
        }
    }

    inner class SasSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
    ) {
        fun create(): ProductBottomInfoPresentSpec {
            // Only a Sas product outside a store or seller condition shows its source on the left,
            // and every other case gets the default spec.
            return if (!product.isSas()) {
                ProductBottomInfoPresentSpec()
            } else if (!conditionData.isInStoreOrSeller()) {
                ProductBottomInfoPresentSpec(
                    bottomLeftInfo = productSource,
                    showProductSource = true,
                )
            } else {
                ProductBottomInfoPresentSpec()
            }
        }
    }
}
