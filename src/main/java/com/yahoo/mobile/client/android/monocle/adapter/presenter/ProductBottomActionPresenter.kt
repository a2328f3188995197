/*
 * Applies a ProductBottomActionPresentSpec to one item row by pointing two ConstraintLayout
 * Placeholders at the view ids the spec names and showing or hiding the optional action buttons.
 * The holder overload only pulls the views off MNCItemViewHolder and forwards them. The view
 * overload can be called directly, with any missing button left null so that it is skipped.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductBottomActionPresenter(private val spec: ProductBottomActionPresentSpec) {
    fun bindTo(holder: MNCItemViewHolder) {
        bindTo(
            bottomRightAction = holder.bottomRightAction,
            bottomCenterAction = holder.bottomCenterAction,
            similarButton = holder.similarButton,
            likeButton = holder.likeButton,
            sourceButton = holder.sourceButton,
            moreButton = holder.moreButton,
            bottomRightButton = holder.bottomRightButton,
        )
    }

    fun bindTo(
        bottomRightAction: Placeholder,
        bottomCenterAction: Placeholder,
        similarButton: View? = null,
        likeButton: View? = null,
        sourceButton: View? = null,
        moreButton: View? = null,
        bottomRightButton: View? = null,
    ) {
        // setContentId moves the view with that id into the placeholder's position; the id comes
        // straight from the spec.
        bottomRightAction.setContentId(spec.bottomRightAction)
        bottomCenterAction.setContentId(spec.bottomCenterAction)
        similarButton?.isVisible = spec.showSimilarButton
        likeButton?.isVisible = spec.showLikeButton
        sourceButton?.isVisible = spec.showSourceButton
        moreButton?.isVisible = spec.showMoreButton

        // Unlike the other buttons, the bottom-right one may also be bound to the product, not
        // only shown or hidden.
        bottomRightButton?.let {
            var visible = false
            // Visibility follows showBottomRightView alone, so the button is still shown, just not
            // bound, when the factory or product is null.
            if (spec.showBottomRightView) {
                spec.bottomRightViewFactory?.let {
                    spec.product?.run {
                        // Here it is the factory from the inner let and this is the product, so
                        // the factory fills the button with that product's data.
                        it.bindView(bottomRightButton, this)
                    }
                }
                visible = true
            }
            bottomRightButton.isVisible = visible
        }
    }
}
