/*
 * Builds the RelatedStoreDdPresentSpec for a product's store seller, choosing the spec shape by
 * the app property. The factory keeps the property and badge drawable, and create reads the seller
 * from product.extra. For Auction, create delegates to the nested AuctionSpecFactory, which also
 * fills a comma-formatted product count and the seller itself. Other properties get a spec without
 * those two fields. Both paths show the restricted mask only when the product is adult and the ui
 * spec enables the mask.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.util.StringUtils

internal class RelatedStoreDdPresentSpecFactory(
    private val property: MNCAppProperty,
    @DrawableRes private val storeBadgeIcon: Int
) {

    fun create(product: MNCProduct, uiSpec: MNCSearchUiSpec): RelatedStoreDdPresentSpec {
        // A missing extra or seller yields a default-constructed spec instead of null, so the
        // presenter still has a spec to bind.
        val storeSeller = product.extra?.seller ?: return RelatedStoreDdPresentSpec()
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(storeSeller,
                storeBadgeIcon,
                isShowRestrictedMask = product.isAdultProduct && uiSpec.isRestrictedMaskEnabled)
                .create()
            else -> RelatedStoreDdPresentSpec(
                storeSeller.productImageUrls,
                storeSeller.storeName,
                storeSeller.logoUrl,
                storeSeller.shouldShowBadge(),
                storeBadgeIcon,
                showRestrictedMask = product.isAdultProduct && uiSpec.isRestrictedMaskEnabled)
        }
    }

    internal class AuctionSpecFactory(
        private val seller: MNCSeller,
        @DrawableRes private val storeBadgeIcon: Int,
        private val isShowRestrictedMask: Boolean
    ) {
        fun create(): RelatedStoreDdPresentSpec {
            // Arguments are passed by position, so their order must match the spec constructor's
            // parameter order; the seller goes in as the merchant the presenter binds to its
            // container.
            return RelatedStoreDdPresentSpec(
                seller.productImageUrls,
                seller.storeName,
                seller.logoUrl,
                seller.shouldShowBadge(),
                storeBadgeIcon,
                StringUtils.getNumberStringWithComma(seller.productCount.toDouble()),
                seller,
                isShowRestrictedMask)
        }
    }

}
