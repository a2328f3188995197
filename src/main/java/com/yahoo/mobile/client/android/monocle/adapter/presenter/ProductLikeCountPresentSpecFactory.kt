/*
 * Works out the like count a product card displays, as a ProductLikeCountPresentSpec whose null
 * count means no count is shown. Only the Auction property computes a count, through the nested
 * factory, and every other property gets an empty spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Making a [ProductLikeCountPresentSpec] instance from [MNCProduct]
 *
 * @see [ProductLikeCountPresentSpec]
 */
class ProductLikeCountPresentSpecFactory(private val property: MNCAppProperty) {
    /**
     * @param conditionData A ConditionData
     * @param product A MNCProduct
     * @return A ProductLikeCountPresentSpec for UI presentation
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductLikeCountPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create()
            else -> ProductLikeCountPresentSpec()
        }
    }

    //region AuctionSpecFactory
    class AuctionSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct) {
        fun create(): ProductLikeCountPresentSpec {
            return when {
                // This uses the same test as the Auction like-button rule: a duplicate item with
                // no nddGroupId gets a null count. Otherwise the product's likeCount is passed
                // through.
                conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem -> ProductLikeCountPresentSpec()
                else -> ProductLikeCountPresentSpec(likeCount = product.likeCount)
            }
        }
    }
    //endregion
}
