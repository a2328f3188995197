/*
 * Applies a ProductAdsPresentSpec to an item view holder: a card background color, a frame
 * background drawable, and the priority tag's content and visibility.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

internal class ProductAdsPresenter(private val spec: ProductAdsPresentSpec) {

    fun bindTo(holder: MNCItemViewHolder) {
        // A null field leaves the current background as it is. When the item view is not the
        // expected view type, the safe cast skips the call.
        if (spec.highlightBgColor != null) {
            (holder.itemView as? CardView)?.setCardBackgroundColor(spec.highlightBgColor)
        }

        if (spec.highlightBgDrawableResId != null) {
            (holder.itemView as? FrameLayout)?.setBackgroundResource(spec.highlightBgDrawableResId)
        }

        // If the holder has no priorityTag, nothing happens. Otherwise the tag is filled and
        // shown, or set to GONE.
        holder.priorityTag?.apply {
            // The qualified this is needed because inside apply, this is the tag view.
            if (this@ProductAdsPresenter.spec.priorityTagSpec != null) {
                ProductTagPresenter(this@ProductAdsPresenter.spec.priorityTagSpec).bindTo(this)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    }

}
