package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.ItemCellBucket
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductBottomActionPresentSpecFactory(private val property: MNCAppProperty) {

    companion object {
        @IdRes private val likeButton = R.id.ymnc_srp_item_like_button
        @IdRes private val similarButton = R.id.ymnc_srp_item_similar_button
        @IdRes private val moreButton = R.id.ymnc_srp_item_more_button
        @IdRes private val sourceButton = R.id.ymnc_srp_item_source_button
        @IdRes private val bottomRightButton = R.id.ymnc_srp_tag_bottom_right_button
    }

    /**
     * Picks a layout by app property. Any property other than Sas, Store and Auction gets the
     * default spec with no buttons.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct, itemDecorator: IMNCSearchItemDecorator? = null)
            = when (property) {
        // The bucket is fetched on every call, not cached here. Control and HighCell share one
        // layout. This when has no else, so a new bucket value must be mapped here.
        MNCAppProperty.Sas -> when (MNCConfigManager.getItemCellBucket()) {
            ItemCellBucket.Control, ItemCellBucket.HighCell -> SasSpecFactory(product).create()
            ItemCellBucket.LowText -> SasLowTextSpecFactory(product).create()
        }
        MNCAppProperty.Store -> StoreSpecFactory(product, itemDecorator).create()
        MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product, itemDecorator).create()
        else -> ProductBottomActionPresentSpec()
    }

    class SasSpecFactory(private val product: MNCProduct) {
        /**
         * Shopping products lose their actions only when Discontinued. Every other status keeps
         * them, including ones that are not Online.
         */
        fun create() = if (product.isShopping())
            when (product.productStatus) {
                MNCProductStatus.Discontinued -> ProductBottomActionPresentSpec(bottomRightAction = moreButton, showMoreButton = true)
                else -> when (product.isAdultProduct) {
                    true -> {
                        // Combo packs never get a like button. An adult combo pack therefore ends
                        // up with both slots at View.NO_ID and nothing shown.
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(bottomRightAction = if (showLikeButton) likeButton else View.NO_ID, showLikeButton = showLikeButton)
                    }
                    else -> {
                        // Non-adult items always keep similar in the right slot. Like fills the
                        // center only when the item is not a combo pack.
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(
                            bottomRightAction = similarButton,
                            bottomCenterAction = if (showLikeButton) likeButton else View.NO_ID,
                            showLikeButton = showLikeButton,
                            showSimilarButton = true
                        )
                    }
                }
            }
        else {
            // A product that is neither shopping nor Sas throws IllegalStateException here rather
            // than getting a default spec.
            check(product.isSas()) { "Unsupported property '${product.property}'" }
            // Unlike the shopping branch, every status other than Online collapses to the more
            // button.
            when (product.productStatus == MNCProductStatus.Online) {
                true -> when (product.isAdultProduct) {
                    true -> {
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(bottomRightAction = if (showLikeButton) likeButton else View.NO_ID, showLikeButton = showLikeButton)
                    }
                    else -> {
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(
                            bottomRightAction = similarButton,
                            bottomCenterAction = if (showLikeButton) likeButton else View.NO_ID,
                            showLikeButton = showLikeButton,
                            showSimilarButton = true
                        )
                    }
                }
                else -> ProductBottomActionPresentSpec(bottomRightAction = moreButton, showMoreButton = true)
            }
        }
    }

    class SasLowTextSpecFactory(private val product: MNCProduct) {
        fun create() = if (product.isShopping())
            when (product.productStatus) {
                MNCProductStatus.Discontinued -> ProductBottomActionPresentSpec(bottomRightAction = moreButton, showMoreButton = true)
                else -> when (product.isAdultProduct) {
                    true -> {
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(bottomRightAction = if (showLikeButton) likeButton else View.NO_ID, showLikeButton = showLikeButton)
                    }
                    else -> {
                        val showLikeButton = product.isComboPack.not()
                        // In the low-text layout, like takes the right slot and similar moves to
                        // the center. A combo pack has no like, so similar stays at the right and
                        // the center stays empty.
                        ProductBottomActionPresentSpec(
                            bottomRightAction = if (showLikeButton) likeButton else similarButton,
                            bottomCenterAction = if (showLikeButton) similarButton else View.NO_ID,
                            showLikeButton = showLikeButton,
                            showSimilarButton = true
                        )
                    }
                }
            }
        else {
            check(product.isSas()) { "Unsupported property '${product.property}'" }
            when (product.productStatus == MNCProductStatus.Online) {
                true -> when (product.isAdultProduct) {
                    true -> {
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(bottomRightAction = if (showLikeButton) likeButton else View.NO_ID, showLikeButton = showLikeButton)
                    }
                    else -> {
                        val showLikeButton = product.isComboPack.not()
                        ProductBottomActionPresentSpec(
                            bottomRightAction = if (showLikeButton) likeButton else similarButton,
                            bottomCenterAction = if (showLikeButton) similarButton else View.NO_ID,
                            showLikeButton = showLikeButton,
                            showSimilarButton = true
                        )
                    }
                }
                else -> ProductBottomActionPresentSpec(bottomRightAction = moreButton, showMoreButton = true)
            }
        }
    }

    class StoreSpecFactory(private val product: MNCProduct, private val itemDecorator: IMNCSearchItemDecorator?) {
        /**
         * A bottom-right view factory from the decorator overrides the whole status-based layout,
         * offline products included. A null decorator or a null factory falls through to the
         * status check.
         */
        fun create() = itemDecorator?.getBottomRightViewFactory()
                ?.let { bottomRightViewFactory ->
                    val showTagBottomRight = true
                    ProductBottomActionPresentSpec(
                        bottomRightAction = bottomRightButton,
                        showBottomRightView = showTagBottomRight,
                        bottomRightViewFactory = bottomRightViewFactory,
                        product = product
                    )
                }
                ?: when (product.productStatus) {
                    // Store ignores isComboPack, so online items always show like. Like sits at
                    // the right for adult items and in the center, beside similar, otherwise.
                    MNCProductStatus.Online -> {
                        val isAdultProduct = product.isAdultProduct
                        ProductBottomActionPresentSpec(
                            bottomRightAction = if (isAdultProduct.not()) similarButton else likeButton,
                            bottomCenterAction = if (isAdultProduct.not()) likeButton else View.NO_ID,
                            showLikeButton = true,
                            showSimilarButton = isAdultProduct.not()
                        )
                    }
                    else -> ProductBottomActionPresentSpec(
                        bottomRightAction = moreButton,
                        showMoreButton = true
                    )
                }
    }

    class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
        private val itemDecorator: IMNCSearchItemDecorator?
    ) {
        /**
         * A decorator's factory wins here as in Store. Otherwise the source button shows only when
         * nddGroupId is null or empty and the item is a duplicate; in every other case like shows
         * alone. Product status is never checked.
         */
        fun create() = itemDecorator?.getBottomRightViewFactory()
            ?.let { bottomRightViewFactory ->
                ProductBottomActionPresentSpec(
                    bottomRightAction = bottomRightButton,
                    showBottomRightView = true,
                    bottomRightViewFactory = bottomRightViewFactory,
                    product = product
                )
            }
            ?: (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem)
            .let { showSourceButton ->
                when (showSourceButton) {
                    true -> ProductBottomActionPresentSpec(
                        bottomRightAction = sourceButton,
                        showSourceButton = true
                    )
                    else -> ProductBottomActionPresentSpec(
                        bottomRightAction = likeButton,
                        showLikeButton = true
                    )
                }
            }
    }
}
