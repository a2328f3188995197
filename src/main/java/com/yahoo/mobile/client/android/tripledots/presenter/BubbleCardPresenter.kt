/*
 * Applies a BubbleCardPresenterSpec to a bubble's views. It sets margins on the item root and on
 * the rounded container, then the four corner radii, the content alpha, and the reply-state flags
 * on the content wrapper.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.ui.RoundConstraintLayout

internal class BubbleCardPresenter(private val spec: BubbleCardPresenterSpec) {

    /**
     * The parents of both holderItemView and roundedContainerView must supply MarginLayoutParams,
     * or these casts throw ClassCastException.
     */
    fun bindTo(
        holderItemView: View,
        roundedContainerView: RoundConstraintLayout,
        contentWrapperView: View
    ) {
        (holderItemView.layoutParams as ViewGroup.MarginLayoutParams).let { layoutParams ->
            layoutParams.topMargin = spec.rootTopMargin
            layoutParams.bottomMargin = spec.rootBottomMargin
            // Assigning layoutParams back, instead of only changing their fields, makes the view
            // request a new layout, so the new margins take effect.
            holderItemView.layoutParams = layoutParams
        }

        (roundedContainerView.layoutParams as ViewGroup.MarginLayoutParams).let { layoutParams ->
            layoutParams.topMargin = spec.contentTopMargin
            roundedContainerView.layoutParams = layoutParams
        }

        roundedContainerView.setRadius(
            spec.contentCornerRadiusTopLeft,
            spec.contentCornerRadiusTopRight,
            spec.contentCornerRadiusBottomRight,
            spec.contentCornerRadiusBottomLeft
        )

        roundedContainerView.alpha = spec.contentAlpha

        // Activated marks the wrapper as showing a reply, and selected is true only for replies
        // from others. When no reply is shown, selected keeps whatever value it had before.
        if (spec.showReplyMessage) {
            contentWrapperView.isActivated = true
            contentWrapperView.isSelected = !spec.isSentByMe
        } else {
            contentWrapperView.isActivated = false
        }
    }

}
