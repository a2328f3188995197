/*
 * Binds a ProductBottomInfoPresentSpec to an item row by placing views into three Placeholder
 * slots and setting each info view's visibility from the spec's flags. The holder overload reads
 * the views off MNCItemViewHolder and forwards them to the view overload.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductBottomInfoPresenter(private val spec: ProductBottomInfoPresentSpec) {
    fun bindTo(holder: MNCItemViewHolder) {
        bindTo(
            bottomRightInfo = holder.bottomRightInfo,
            bottomLeftInfo = holder.bottomLeftInfo,
            bottomCenterInfo = holder.bottomCenterInfo,
            likeCount = holder.likeCount,
            ratingStars = holder.ratingStars,
            ratingCount = holder.ratingCount,
            infoText = holder.infoTxt,
            productSource = holder.productSource
        )
    }

    /**
     * Null views are skipped, so a layout without some info views can still be bound.
     */
    fun bindTo(
        bottomRightInfo: Placeholder,
        bottomLeftInfo: Placeholder,
        bottomCenterInfo: Placeholder,
        likeCount: View? = null,
        ratingStars: View? = null,
        ratingCount: View? = null,
        infoText: View? = null,
        productSource: View? = null
    ) {
        // A spec value of -1 clears the slot, so stale content from a recycled row is removed.
        bottomRightInfo.setContentId(spec.bottomRightInfo)
        bottomLeftInfo.setContentId(spec.bottomLeftInfo)
        bottomCenterInfo.setContentId(spec.bottomCenterInfo)
        likeCount?.isVisible = spec.showLikeCount
        ratingStars?.isVisible = spec.showRatingStars
        ratingCount?.isVisible = spec.showRatingCount
        // infoText follows showSoldQuantity, which no spec from
        // ProductBottomInfoPresentSpecFactory sets, so it stays hidden for those specs.
        infoText?.isVisible = spec.showSoldQuantity
        productSource?.isVisible = spec.showProductSource
    }
}
