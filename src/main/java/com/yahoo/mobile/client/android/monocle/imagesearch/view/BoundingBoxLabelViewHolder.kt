/*
 * Shows a label button pinned to the parent's top-left corner and moves it by absolute x/y, either
 * instantly or with low-stiffness springs, and shows or hides it instantly or by a spring on
 * alpha. The init block rewrites the item's layout params and saves their height, which
 * animateToPosition uses to measure the view before centering it on a point. animateToVisible
 * removes the end listener it saved in the view's tags before adding a new one.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.util.tags
import com.yahoo.mobile.client.android.monocle.util.spring

class BoundingBoxLabelViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_imagesearch_bounding_box_label)
) {
    val label: MaterialButton

    private val labelHeight: Int

    init {
        label = itemView.findViewById(R.id.ymnc_imagesearch_label)

        itemView.run {
            // The cast requires a ConstraintLayout parent; constraining start and top to the
            // parent lets x and y act as offsets from its corner.
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Saved once so each later measure can use an EXACTLY spec of this height.
            labelHeight = lp.height // Copy height of text area.

            layoutParams = lp
        }

        label.backgroundTintList = ColorStateList.valueOf(
            parent.context.getStyledAttrs().getColor(R.attr.ymncLinkActive)
                // Set to 60% opacity.
                .withAlpha(0x99)
        )
    }

    /**
     * Directly control view(itemView) to animate it's position.
     */
    fun animateToPosition(x: Float, y: Float) {
        itemView.run {
            // Measuring here gives a current size even before layout, so centering works after new
            // text is bound; for example, x = 200 and a measured width of 120 put the view's x at
            // 140.
            measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(labelHeight, View.MeasureSpec.EXACTLY)
            )

            spring(DynamicAnimation.X, stiffness = SpringForce.STIFFNESS_VERY_LOW)
                .animateToFinalPosition(x - measuredWidth * 0.5f)
            spring(DynamicAnimation.Y, stiffness = SpringForce.STIFFNESS_VERY_LOW)
                .animateToFinalPosition(y - measuredHeight * 0.5f)
        }
    }

    fun animateToVisible(isVisible: Boolean) {
        val targetAlpha = if (isVisible) 1f else 0f

        itemView.run {
            // Made visible first so a fade-in from GONE can be seen; on fade-out it only becomes
            // GONE once the spring ends.
            visibility = View.VISIBLE

            spring(DynamicAnimation.ALPHA)
                .apply {
                    // Without this, a listener from an earlier hide could set the view GONE after
                    // a later request to show it.
                    itemView.tags.springEndListener?.apply {
                        removeEndListener(this)
                    }
                }.addEndListener(
                    object : DynamicAnimation.OnAnimationEndListener {
                        override fun onAnimationEnd(
                            animation: DynamicAnimation<*>?,
                            canceled: Boolean,
                            value: Float,
                            velocity: Float
                        ) {
                            // Uses the isVisible of the call that added this listener, and runs
                            // whether or not the spring was canceled.
                            if (!isVisible) {
                                itemView.visibility = View.GONE
                            }
                        }
                    }.also {
                        itemView.tags.springEndListener = it
                    }
                )
                .animateToFinalPosition(targetAlpha)
        }
    }

    fun bindTo(data: BoundingBoxLabel) {
        label.run {
            text = data.recognition.title
        }
    }

    /**
     * Sets the corner position at once, with no centering or animation.
     */
    fun setPosition(x: Float, y: Float) {
        itemView.x = x
        itemView.y = y
    }

    fun setVisible(isVisible: Boolean) {
        itemView.visibility = (if (isVisible) View.VISIBLE else View.GONE)
    }
}
